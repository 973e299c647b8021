@file:JvmName("PageKt")

package ch.meltevio.model

/**
 * Placeholder tokens embedded in Page.Search paths, to be replaced by the query and search type.
 */
const val PAGE_SEARCH_QUERY_PARAM = "{query_param}"
const val PAGE_SEARCH_QUERY_SEARCH_TYPE = "{page_search_query_search_type}"
