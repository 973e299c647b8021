package ch.meltevio.model

import com.google.gson.annotations.SerializedName

/**
 * One step of the path to a menu item, as the shop API sends it.
 */
data class BreadcrumbItem(
    @SerializedName("Name") val name: String?,
    @SerializedName("Url") val url: String?
)
