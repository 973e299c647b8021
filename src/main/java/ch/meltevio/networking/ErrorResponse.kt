/*
 * Carries an error code, a message and an optional localized message mapped to snake_case JSON
 * keys by Gson, with a Parcelable implementation generated by @Parcelize.
 */
package ch.meltevio.networking

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorResponse(@field:SerializedName("error_code")
                         val errorCode: String,
                         @field:SerializedName("error_message")
                         val errorMessage: String,
                         @field:SerializedName("error_message_localized")
                         val error_message_localized: String? = null) : Parcelable
