/*
 * Holds a partner ID, a numeric language and three optional identifiers, which Gson maps to
 * capitalized JSON keys.
 */
package ch.meltevio.networking

import com.google.gson.annotations.SerializedName

/**
 * The last three fields default to null, so a caller can build it from partner ID and language
 * alone.
 */
data class ClubGetBody(@field:SerializedName("PartnerID")
                       val partnerID: String,
                       @field:SerializedName("Language")
                       val language: Int,
                       @field:SerializedName("CustomerNumber")
                       val customerNumber: String? = null,
                       @field:SerializedName("SessionCookie")
                       val sessionCookie: String? = null,
                       @field:SerializedName("CID")
                       val cID: String? = null)
