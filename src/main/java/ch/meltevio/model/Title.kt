/*
 * Holds title text that Gson reads from the literal JSON key "$".
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Title(

    @field:SerializedName("\$")
    val title: String? = null
)
