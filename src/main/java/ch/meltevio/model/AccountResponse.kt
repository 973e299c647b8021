/*
 * Account lookup reply holding a session cookie, an id and the nested Account, each mapped from
 * its annotated JSON key.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

class AccountResponse(
        //"CID":null,"SessionCookie":null,"Account":{"CustomerNumber":"","CumulusNr":"","ClubNumber":""}}
        @SerializedName("SessionCookie") var sessionCookie: String? = null,
        @SerializedName("CID") var cid: String? = null,
        @SerializedName("Account") val account: Account?
        )
