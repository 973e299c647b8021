/*
 * Handles the askForAppRating JS method by passing the message to the customer repository's app
 * rating request.
 */
package ch.meltevio.model.method

import ch.meltevio.model.js.JSMethodData
import ch.meltevio.utils.InjectorUtils

/**
 * JS Method to trigger an App Rating request
 */
internal object AskForAppRating : JSMethodCallback {
    override val methodName: String = "askForAppRating"

    override fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler) {
        // A missing message becomes an empty string.
        InjectorUtils.customerRepository.askForAppRating(data.message ?: "")
    }
}
