/*
 * Builds view models by reflection: it finds the requested class's public constructor that takes a
 * CustomerRepository and a SearchRepository, and calls it with the stored repositories.
 */
package ch.meltevio.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ch.meltevio.repository.CustomerRepository
import ch.meltevio.repository.SearchRepository

class SearchViewModelFactory(
    private val customerRepository: CustomerRepository,
    private val searchRepository: SearchRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // If the requested class has no such constructor, getConstructor throws
        // NoSuchMethodException.
        return modelClass.getConstructor(
            CustomerRepository::class.java,
            SearchRepository::class.java
        ).newInstance(customerRepository, searchRepository)
    }
}
