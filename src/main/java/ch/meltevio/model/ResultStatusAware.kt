/*
 * Lets a response type expose its ResultStatus, which may be null.
 */
package ch.meltevio.model

interface ResultStatusAware {
    fun getResultStatus(): ResultStatus?
}
