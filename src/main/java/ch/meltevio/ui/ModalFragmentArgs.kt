/*
 * Carries one optional url argument and moves it to and from a Bundle or a SavedStateHandle under
 * the key "url". When the key is absent, the url becomes the four-character string "null", not a
 * Kotlin null.
 */
package ch.meltevio.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ModalFragmentArgs(
    val url: String? = "null"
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
        fun fromBundle(bundle: Bundle): ModalFragmentArgs {
            // The bundle's class loader is set before reading, so its contents unpack with this
            // class's loader.
            bundle.setClassLoader(ModalFragmentArgs::class.java.classLoader)
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
            } else {
                __url = "null"
            }
            return ModalFragmentArgs(__url)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ModalFragmentArgs {
            val __url : String?
            if (savedStateHandle.contains("url")) {
                __url = savedStateHandle["url"]
            } else {
                __url = "null"
            }
            return ModalFragmentArgs(__url)
        }
    }
}
