/*
 * Builds the search view-model factory on each call, wiring in the customer and search
 * repositories taken from the injector.
 */
package ch.meltevio.activity

import androidx.lifecycle.ViewModelProvider
import ch.meltevio.ui.SearchViewModelFactory
import ch.meltevio.utils.InjectorUtils

internal object HomeActivitySearchViewModelFactory : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = SearchViewModelFactory(
        InjectorUtils.customerRepository,
        InjectorUtils.searchRepository
    )
}
