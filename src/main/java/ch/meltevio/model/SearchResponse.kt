/*
 * Extracts suggested search terms from a search result.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("result")
    val result: Result? = null
) {
    /**
     * Any missing level gives an empty list; null findings and blank terms are dropped.
     */
    fun getSearchTermsList() = result?.findings?.finding.orEmpty()
        .filterNotNull()
        .filter { !it.suggestion?.searchTerm.isNullOrBlank() }
        .map { it.suggestion?.searchTerm.orEmpty() }
}
