/*
 * Handles setEpoqSession by passing the sent session id to the customer repository.
 */
package ch.meltevio.model.method

import ch.meltevio.model.js.JSMethodData
import ch.meltevio.utils.InjectorUtils

/**
 * JS Method to save the current epoq session
 */
internal object SetEpoqSession : JSMethodCallback {
    override val methodName: String = "setEpoqSession"

    override fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler) {
        // The id is passed on even when null, with no default.
        InjectorUtils.customerRepository.setEpoqSession(data.sessionId)
    }
}
