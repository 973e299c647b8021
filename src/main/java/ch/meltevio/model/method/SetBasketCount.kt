package ch.meltevio.model.method

import ch.meltevio.model.js.JSMethodData
import ch.meltevio.utils.InjectorUtils

/**
 * JS Method to set the amount of items in the order basket
 */
internal object SetBasketCount : JSMethodCallback {
    override val methodName: String = "setBasketCount"

    override fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler) {
        // count is a non-null Int, so an absent value reaches the repository as 0.
        InjectorUtils.customerRepository.setBasketBadgeCount(data.count)
    }
}
