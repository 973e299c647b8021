package ch.meltevio.model.method

/**
 * Interface for handling JS specific method callbacks
 */
interface JSMethodCallbackHandler {
    /**
     * setTitle passes an empty string here when no title was sent.
     */
    fun setTitleJSMethod(title: String)
}
