/*
 * Dispatches JSON messages from web content: parseAndProcessJSMethod parses a JSMethod, finds the
 * handler in a fixed list by method name and passes it the data.
 */
package ch.meltevio.model.method

import ch.meltevio.model.js.JSMethod
import ch.meltevio.model.js.JSMethodData
import ch.meltevio.utils.InjectorUtils

import timber.log.Timber

sealed interface JSMethodCallback {
    val methodName: String

    fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler)

    companion object {
        // A handler object is reached only if it is listed here.
        private val supportedJSMethods = listOf(
            SetTitleMethod, SetBasketCount, SetWishlistCount, SetCustomer,
            TransferDocument, SetDseStatus, SetEpoqSession, AskForAppRating
        )

        fun parseAndProcessJSMethod(inputString: String, callbackHandler: JSMethodCallbackHandler) {
            try {
                val method = InjectorUtils.gson.fromJson(inputString, JSMethod::class.java)

                // The first name match wins; a null parse result matches none.
                val callback = supportedJSMethods.firstOrNull { it.methodName == method?.methodName }
                val data = method?.data
                if (callback != null && data != null) {
                    callback.processData(data, callbackHandler)
                } else {
                    Timber.e("Unsupported JS method or invalid data: $method")
                }
            }
            catch (ex: Exception) {
                // Exceptions from parsing or from a handler are logged, not rethrown.
                Timber.e(ex, "Error parsing JS method")
            }
        }
    }
}
