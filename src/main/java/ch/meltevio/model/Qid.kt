/*
 * Wraps a query id read from a JSON field named "$".
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Qid(
    @SerializedName("$")
    val id: String? = null
)
