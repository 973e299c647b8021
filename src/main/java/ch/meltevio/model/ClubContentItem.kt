/*
 * Holds one content entry of a club page, read by Gson from JSON keys; absent keys leave its
 * nullable fields null.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class ClubContentItem(
    @SerializedName("ItemStyle")
    val itemStyle: ItemStyle?,
    @SerializedName("ItemIcon")
    val itemIcon: ItemIcon?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("ButtonText")
    val buttonText: String?,
    @SerializedName("ButtonLink")
    val buttonLink: String?
)
