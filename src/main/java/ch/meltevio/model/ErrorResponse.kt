/*
 * Error body: payload under JSON key d plus result status, both null when absent.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("d") val d: ErrorD? = null,
    @SerializedName("ResultStatus") val resultStatus: ResultStatus? = null
)
