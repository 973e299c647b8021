/*
 * Turns the typed search term into suggestions. Each new value of searchTerm switches
 * searchSuggestions to the repository's LiveData for that term, the app language and the current
 * session. A null or empty term gives an immediate successful empty list instead.
 */
package ch.meltevio.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import ch.meltevio.MainApplication
import ch.meltevio.repository.CustomerRepository
import ch.meltevio.repository.SearchRepository
import ch.meltevio.utils.Resource

class SearchViewModel(
    customerRepository: CustomerRepository,
    searchRepository: SearchRepository
) : ViewModel() {
    val searchTerm = MutableLiveData<String>()

    val searchSuggestions: LiveData<Resource<List<String>>> =
        searchTerm.switchMap { term ->
            if(!term.isNullOrEmpty()) {
                // The session value is read only when the term changes, so a later session change
                // does not refresh the current query.
                searchRepository.getSearchSuggestions(
                    term,
                    MainApplication.localeLanguage,
                    customerRepository.epoqSession.value
                )
            } else {
                MutableLiveData(Resource.success(listOf()))
            }
        }
}
