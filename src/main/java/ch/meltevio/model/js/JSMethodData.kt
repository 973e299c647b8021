/*
 * Gson-deserialized payload of a JS method message; each handler reads only its own field, so the
 * others may be absent and null.
 */
package ch.meltevio.model.js

import com.google.gson.annotations.SerializedName

data class JSMethodData (
    @SerializedName("title")
    val title: String?,
    @SerializedName("customer")
    val customer: Customer?,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("document")
    val document: InvoiceDocument?,
    @SerializedName("accepted")
    val accepted: Boolean?,
    @SerializedName("sessionId")
    val sessionId: String?,
    @SerializedName("message")
    val message: String?
)
