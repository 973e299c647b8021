/*
 * A customer's account numbers, filled by Gson from the JSON keys named in each annotation.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Account(
        @SerializedName("CustomerNumber") val customerNumber: String? = null,
        @SerializedName("CumulusNr") val cumulusNumber: String? = null,
        @SerializedName("ClubNumber") val clubNumber: String? = null
        )
