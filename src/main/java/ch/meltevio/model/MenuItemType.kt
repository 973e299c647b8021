/*
 * Kind of page a menu item links to, read by Gson from values 0 to 3.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

enum class MenuItemType {
    @SerializedName("0")
    NONE,

    @SerializedName("1")
    CMS_PAGE,

    @SerializedName("2")
    STATIC_PAGE,

    @SerializedName("3")
    CATEGORY
}
