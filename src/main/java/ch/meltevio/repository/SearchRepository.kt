/*
 * Fetches search suggestions for a term, language and optional session on the IO dispatcher and
 * returns them as LiveData that emits one Resource: success with the suggestion list, an error
 * carrying the response message, or an error with a fixed text when any exception is thrown.
 */
package ch.meltevio.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import ch.meltevio.networking.RemoteDataSource
import ch.meltevio.utils.InjectorUtils
import ch.meltevio.utils.Resource
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

object SearchRepository : RemoteDataSource() {
    fun getSearchSuggestions(
        searchTerm: String,
        selectedLanguage: String,
        sessionId: String?
    ): LiveData<Resource<List<String>>> = liveData(Dispatchers.IO) {
        try {
            val responseStatus = getSearchResponseFixed { InjectorUtils.searchService.getSearchResult(searchTerm, selectedLanguage, sessionId) }
            if (responseStatus.status.isSuccess()) {
                // A successful status with no data still emits success, with an empty list.
                emit(Resource.success(responseStatus.data?.getSearchTermsList() ?: emptyList()))
            } else {
                emit(Resource.error(responseStatus.message ?: "", null))
            }
        } catch (e: Exception) {
            Timber.e(e)
            emit(Resource.error("Error while creating search suggestions response", null))
        }
    }
}
