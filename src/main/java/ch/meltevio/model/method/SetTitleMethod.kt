package ch.meltevio.model.method

import ch.meltevio.model.js.JSMethodData

/**
 * JS Method to change the current title
 */
internal object SetTitleMethod : JSMethodCallback {
    override val methodName: String = "setTitle"

    override fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler) {
        // Only method that uses the handler; an absent title becomes empty.
        callbackHandler.setTitleJSMethod(data.title ?: "")
    }
}
