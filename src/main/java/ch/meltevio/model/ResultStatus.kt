/*
 * Carries an error flag, message and error codes from a service reply.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

class ResultStatus : WSType() {
    companion object {
        private const val serialVersionUID = -2031473336559650594L
    }

    @SerializedName("Error")
    var isError = false

    @SerializedName("ErrorMessage")
    var errorMessage: String? = null

    @SerializedName("ErrorCodes")
    var errorCodes: List<Int>? = null

    /**
     * True only when the flag is set and the message has visible text.
     */
    fun hasError(): Boolean = isError && !errorMessage.isNullOrBlank()

    class Wrapper : WSType()
}
