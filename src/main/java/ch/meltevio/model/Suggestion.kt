/*
 * Maps one JSON suggestion object through Gson, reading its text from the literal key "$" and its
 * title from a nested Title.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

/**
 * The backslash in "\$" only stops Kotlin string templating; every field defaults to null when its
 * key is absent.
 */
data class Suggestion(
    @field:SerializedName("@hitcount")
    val hitcount: String? = null,

    @field:SerializedName("\$")
    val searchTerm: String? = null,

    @field:SerializedName("title")
    val title: Title? = null,

    @field:SerializedName("@field")
    val field: String? = null
)
