/*
 * Carries German and French texts plus optional error number, code and parameter, read from JSON.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

/**
 * ErrorParameter is typed Any, so any JSON shape is accepted there.
 */
data class DescriptionsItem(
    @SerializedName("TextDE") val textDE: String? = null,
    @SerializedName("__type") val type: String? = null,
    @SerializedName("TextFR") val textFR: String? = null,
    @SerializedName("ErrorNumber") val errorNumber: Int? = null,
    @SerializedName("ErrorCode") val errorCode: String? = null,
    @SerializedName("ErrorParameter") val errorParameter: Any? = null
)
