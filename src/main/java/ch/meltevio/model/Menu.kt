/*
 * One menu of a menu response: its top-level drawer items plus the menu's type and text label.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Menu(
    @SerializedName("MenuItems") val menuItems: List<DrawerMenuItem>?,
    @SerializedName("MenuType") val menuType: MenuType?,
    @SerializedName("MenuTypeText") val menuItemTypeText: String?
)
