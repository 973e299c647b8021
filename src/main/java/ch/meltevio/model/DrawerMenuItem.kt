/*
 * Gson-mapped drawer entry that nests child entries of its own type and derives display flags from
 * its url, icon key, parent id and menu type.
 */
package ch.meltevio.model

import ch.meltevio.CLUB_WELT_PAGE
import com.google.gson.annotations.SerializedName

data class DrawerMenuItem(
    @SerializedName("MenuItemId") val menuItemId: String?,
    @SerializedName("Name") val name: String?,
    @SerializedName("Url") override val url: String?,
    @SerializedName("Icon") val iconKey: String?,
    @SerializedName("Seo") val seo: Seo?,
    @SerializedName("BreadcrumbsItems") val breadcrumbsItems: List<BreadcrumbItem>?,
    @SerializedName("MenuItemType") val menuItemType: MenuItemType?,
    @SerializedName("MenuItemTypeText") val menuItemTypeText: String?,
    @SerializedName("MenuItems") var menuItems: List<DrawerMenuItem>?,
    @SerializedName("VisibleInTheNavigation") var visibleInTheNavigation: Boolean? = true,
    @SerializedName("ParentMenuItemId") override var parentMenuItemId: String? = null
) : DrawerItem() {
    var isSpecialFooterItem: Boolean = false
    var menuType: MenuType? = null

    /**
     * Gray only for a MAINLEFT item whose parent id is null; a blank parent id fails here although
     * isTopLevelMenuItem accepts it.
     */
    override val isGrayBackground get() = parentMenuItemId == null && menuType == MenuType.MAINLEFT
    // True when this item's url is part of the club world page address
    val isItemClubWelt get() = url?.let { CLUB_WELT_PAGE.contains(it) } ?: false
    val isRubinClub get() = iconKey == "rubin-club"
    /**
     * A top-level club world item reports submenus even when its own child list is null or empty.
     */
    fun hasSubmenus() = !menuItems.isNullOrEmpty() || isTopLevelClubWelt
    val isTopLevelMenuItem get() = parentMenuItemId.isNullOrBlank()
    private val isTopLevelClubWelt get() = isItemClubWelt && parentMenuItemId == null
}
