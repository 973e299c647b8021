package ch.meltevio.adapter

/**
 * Interface for Search Click Handler
 **/

interface AdapterCallback {
    /**
     * searchQueryType defaults to null, so callers with only a term pass just the text.
     */
    fun searchQueryItemClicked(value: String, searchQueryType: String? = null)
}
