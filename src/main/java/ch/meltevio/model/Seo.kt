/*
 * Holds a page's title, meta description and keywords, all declared non-nullable.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Seo(
    @SerializedName("PageTitle")
    val pageTitle: String,
    @SerializedName("MetaDescription")
    val metaDescription: String,
    @SerializedName("MetaKeywords")
    val metaKeywords: String
)
