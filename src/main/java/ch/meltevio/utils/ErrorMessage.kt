/*
 * Holds one message in German and in French and picks one by language code, falling back to German
 * for any code other than 0 or 1.
 */
package ch.meltevio.utils

class ErrorMessage(var de: String, var fr: String) {
    companion object {
        const val LANGUAGE_DEUTSCH = 0
        const val LANGUAGE_FRENCH = 1
    }

    fun getMessage(language: Int): String {
        return when (language) {
            LANGUAGE_DEUTSCH -> de
            LANGUAGE_FRENCH -> fr
            else -> de
        }
    }
}
