/*
 * Exposes one method that page scripts can call, and passes its string to JSMethodCallback for
 * parsing and dispatch to the handler.
 */
package ch.meltevio.widget

import android.webkit.JavascriptInterface

import ch.meltevio.model.method.JSMethodCallback
import ch.meltevio.model.method.JSMethodCallbackHandler

import timber.log.Timber

class WebAppInterface(private val jsMethodCallbackHandler: JSMethodCallbackHandler) {

    @JavascriptInterface
    fun appContext(data: String?) {
        Timber.d("appContext: %s", data)
        // A null argument from the page is passed on as an empty string.
        JSMethodCallback.parseAndProcessJSMethod(data ?: "", jsMethodCallbackHandler)
    }
}
