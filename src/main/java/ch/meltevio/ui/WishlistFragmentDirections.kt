/*
 * Forwards the global modal action to NavGraphDirections; when no url is given, the text "null" is
 * passed as the url.
 */
package ch.meltevio.ui

import androidx.navigation.NavDirections

import ch.meltevio.NavGraphDirections

class WishlistFragmentDirections private constructor() {
  companion object{
    fun actionGlobalModalFragment(url: String = "null"): NavDirections =
        NavGraphDirections.actionGlobalModalFragment(url)
  }
}
