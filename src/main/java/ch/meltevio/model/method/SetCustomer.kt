/*
 * Handles the setCustomer JS method by storing the sent customer in the customer repository.
 */
package ch.meltevio.model.method

import ch.meltevio.model.js.Customer
import ch.meltevio.model.js.JSMethodData
import ch.meltevio.utils.InjectorUtils

/**
 * JS Method to set the current customer data
 */
internal object SetCustomer : JSMethodCallback {
    override val methodName: String = "setCustomer"

    override fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler) {
        // A missing customer is replaced by Customer.emptyCustomer rather than passing null.
        InjectorUtils.customerRepository.setCustomer(data.customer ?: Customer.emptyCustomer)
    }
}
