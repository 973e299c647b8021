/*
 * Describes one cover image read from JSON: its size label, "__type" tag and url.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class CoversItem(
    @SerializedName("Size") val size: String? = null,
    @SerializedName("__type") val type: String? = null,
    @SerializedName("Url") val url: String? = null
)
