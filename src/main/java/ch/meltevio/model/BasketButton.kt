/*
 * The add-to-basket button's numeric type and label text, with each nullable field mapped by Gson
 * from its annotated JSON key.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class BasketButton(
        /*"BasketButton":{"BasketButtonType":0,"ButtonText":"In den Warenkorb*","__type":"BasketButton"},*/
        @SerializedName("__type") val type: String? = null,
        @SerializedName("BasketButtonType") val basketButtonType: Int? = null,
        @SerializedName("ButtonText") val buttonText: String? = null
)
