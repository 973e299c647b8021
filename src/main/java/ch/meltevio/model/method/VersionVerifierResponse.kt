package ch.meltevio.model.method

import ch.meltevio.model.ResultStatus

import com.google.gson.annotations.SerializedName

/**
 * Response of the version verifier
 */
data class VersionVerifierResponse (
    @SerializedName("ClientVersionStatus")
    val clientVersionStatus: Int? = null,
    @SerializedName("ResultStatus")
    val resultStatus: ResultStatus? = null
)
