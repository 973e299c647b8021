/*
 * Menu placements read by Gson from values 0 to 8; DrawerMenuItem uses MAINLEFT to give parentless
 * items a gray background.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

enum class MenuType {
    @SerializedName("0")
    HEADER,

    @SerializedName("1")
    MAINLEFT,

    @SerializedName("2")
    MAINRIGHT,

    @SerializedName("3")
    SPECIAL,

    @SerializedName("4")
    FOOTER,

    @SerializedName("5")
    CUSTOMERSERVICE,

    @SerializedName("6")
    OTHERCMS,

    @SerializedName("7")
    SUBNAVIGATION,

    @SerializedName("8")
    HEADERSUBMENU
}
