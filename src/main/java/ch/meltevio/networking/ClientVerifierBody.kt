/*
 * Holds a partner ID and a nullable version, which Gson maps to the JSON keys PartnerID and
 * Version.
 */
package ch.meltevio.networking

import com.google.gson.annotations.SerializedName

data class ClientVerifierBody(@field:SerializedName("PartnerID")
                              val partnerID: String,
                              @field:SerializedName("Version")
                              val version: String?)
