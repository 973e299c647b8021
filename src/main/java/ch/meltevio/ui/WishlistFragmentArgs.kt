/*
 * Carries the wishlist screen's single url argument between a typed object and either a Bundle or
 * a SavedStateHandle, in both directions. When reading back, the "url" key must be present, but
 * its value may be null.
 */
package ch.meltevio.ui

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WishlistFragmentArgs(
  val url: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("url", this.url)
    return result
  }

  /**
   * Stores the url under the same key that fromSavedStateHandle reads, so the value round-trips.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("url", this.url)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WishlistFragmentArgs {
      // Points the bundle at this class's class loader before any value is read.
      bundle.setClassLoader(WishlistFragmentArgs::class.java.classLoader)
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
      } else {
        // An absent key fails here, while a key stored with a null value yields url == null.
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      return WishlistFragmentArgs(__url)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WishlistFragmentArgs {
      val __url : String?
      if (savedStateHandle.contains("url")) {
        __url = savedStateHandle["url"]
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      return WishlistFragmentArgs(__url)
    }
  }
}
