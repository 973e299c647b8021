/*
 * Holds a product reply parsed by Gson; both lists default to empty and the result to null.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class ProductResponse(
    @SerializedName("Products")
    val products: List<Product> = emptyList(),
    @SerializedName("Eans")
    val eans: List<String> = emptyList(),
    @SerializedName("result")
    val result: Result? = null
)
