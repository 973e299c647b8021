package ch.meltevio.model.method

import ch.meltevio.model.js.JSMethodData
import ch.meltevio.utils.InjectorUtils

/**
 * JS Method to set the amount of items in the wishlist
 */
internal object SetWishlistCount : JSMethodCallback {
    override val methodName: String = "setWishlistCount"

    override fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler) {
        // Reads the same count field as the basket; absent counts arrive as 0.
        InjectorUtils.customerRepository.setWishlistBadgeCount(data.count)
    }
}
