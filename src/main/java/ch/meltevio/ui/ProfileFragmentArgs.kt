/*
 * Wraps the profile screen's url argument and moves it to and from a Bundle or a SavedStateHandle
 * under the key "url". The argument is required: reading from either source without the key throws
 * IllegalArgumentException, with no default value. The key must exist, but its value may still be
 * null.
 */
package ch.meltevio.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ProfileFragmentArgs(
    val url: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileFragmentArgs {
            // The bundle's class loader is set before reading, so its contents unpack with this
            // class's loader.
            bundle.setClassLoader(ProfileFragmentArgs::class.java.classLoader)
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return ProfileFragmentArgs(__url)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProfileFragmentArgs {
            val __url : String?
            if (savedStateHandle.contains("url")) {
                // A key stored with a null value passes the contains check and gives a null url,
                // not an exception.
                __url = savedStateHandle["url"]
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return ProfileFragmentArgs(__url)
        }
    }
}
