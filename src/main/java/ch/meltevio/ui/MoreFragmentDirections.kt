package ch.meltevio.ui

import androidx.navigation.NavDirections
import ch.meltevio.NavGraphDirections

/**
 * Builds the action to the modal fragment by passing url unchanged to NavGraphDirections, with
 * "null" as its default.
 */
class MoreFragmentDirections private constructor() {
    companion object {
        fun actionGlobalModalFragment(
            url: String? = "null"
        ): NavDirections = NavGraphDirections.actionGlobalModalFragment(url)
    }
}
