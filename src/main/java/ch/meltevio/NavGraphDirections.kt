/*
 * Creates the global navigation action to the modal fragment. The arguments Bundle carries the
 * optional url under the key "url".
 */
package ch.meltevio

import android.os.Bundle
import androidx.navigation.NavDirections

class NavGraphDirections private constructor() {
  private data class ActionGlobalModalFragment(
    val url: String? = "null"
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_modalFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    /**
     * The default is the four-letter string "null", not a null reference.
     */
    fun actionGlobalModalFragment(url: String? = "null"): NavDirections =
        ActionGlobalModalFragment(url)
  }
}
