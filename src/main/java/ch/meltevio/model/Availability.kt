/*
 * Availability of an item as shown to the user: message text, colour name and days until shipping,
 * with each nullable field filled by Gson from its annotated JSON key.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Availability(
    /*Undefined":false,"MessageColor":"Gray","ShippingInDays":2,"Text":"Erhältlich. Lieferbereit in 2 Tagen.","__type":"Availability"},*/
    @SerializedName("Undefined") val undefined: Boolean? = null,
    @SerializedName("__type") val type: String? = null,
    @SerializedName("MessageColor") val messageColor: String? = null,
    @SerializedName("Text") val text: String? = null,
    @SerializedName("ShippingInDays") val shippingInDays: Int? = null
)
