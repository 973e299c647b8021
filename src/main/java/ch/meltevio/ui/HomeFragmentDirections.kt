/*
 * Builds the navigation directions for leaving the home screen. Each companion factory returns a
 * NavDirections whose actionId names a graph action and whose arguments Bundle carries the
 * target's inputs. Wishlist and profile pass their url under the "url" key, the more screen takes
 * no arguments, and the global modal action is handed to NavGraphDirections.
 */
package ch.meltevio.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.meltevio.NavGraphDirections
import ch.meltevio.R

class HomeFragmentDirections private constructor() {
  private data class ActionHomeFragmentToWishlistFragment(
     val url: String?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_homeFragment_to_wishlistFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so changes to one returned Bundle never reach later
        // reads.
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  private data class ActionHomeFragmentToProfileFragment(
     val url: String?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_homeFragment_to_profileFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    public fun actionHomeFragmentToWishlistFragment(url: String?): NavDirections =
        ActionHomeFragmentToWishlistFragment(url)

    public fun actionHomeFragmentToProfileFragment(url: String?): NavDirections =
        ActionHomeFragmentToProfileFragment(url)

    public fun actionHomeFragmentToMoreFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_moreFragment)

    /**
     * The default is the four-character text "null", not a Kotlin null, so callers that omit url
     * pass that string along.
     */
    public fun actionGlobalModalFragment(url: String? = "null"): NavDirections =
        NavGraphDirections.actionGlobalModalFragment(url)
  }
}
