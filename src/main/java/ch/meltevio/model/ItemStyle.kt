/*
 * Full or half item style, deserialized by Gson from values 0 and 1.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

enum class ItemStyle {
    @SerializedName("0")
    Full,

    @SerializedName("1")
    Half
}
