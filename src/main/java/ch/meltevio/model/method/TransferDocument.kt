/*
 * Handles transferDocument by passing the sent invoice document to the customer repository's
 * transfer.
 */
package ch.meltevio.model.method

import ch.meltevio.model.js.InvoiceDocument
import ch.meltevio.model.js.JSMethodData
import ch.meltevio.utils.InjectorUtils

/**
 * JS Method to transfer an invoice document
 */
internal object TransferDocument : JSMethodCallback {
    override val methodName: String = "transferDocument"

    override fun processData(data: JSMethodData, callbackHandler: JSMethodCallbackHandler) {
        // A missing document becomes InvoiceDocument.emptyDocument, so the repository never gets
        // null.
        InjectorUtils.customerRepository.transferDocument(data.document ?: InvoiceDocument.emptyDocument)
    }
}
