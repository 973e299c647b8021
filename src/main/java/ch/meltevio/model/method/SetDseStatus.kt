/*
 * Handles setDseStatus by passing the accepted flag to the repository's DSE data.
 */
package ch.meltevio.model.method

import ch.meltevio.model.js.JSMethodData
import ch.meltevio.utils.InjectorUtils

/**
 * JS Method to set the DSE status
 */
internal object SetDseStatus : JSMethodCallback {
    override val methodName: String = "setDseStatus"

    override fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler) {
        // accepted is passed on even when null.
        InjectorUtils.customerRepository.setDseData(data.accepted)
    }
}
