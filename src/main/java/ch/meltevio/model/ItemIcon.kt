/*
 * Icon kinds that Gson maps from the serialized values 0, 1 and 2.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

enum class ItemIcon {
    @SerializedName("0")
    None,

    @SerializedName("1")
    Discount,

    @SerializedName("2")
    Diamond
}
