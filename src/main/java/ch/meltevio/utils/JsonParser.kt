package ch.meltevio.utils

import com.google.gson.Gson

object JsonParser {

    val gson: Gson by lazy { Gson() }

    fun <T> fromJson(jsonString: String, clazz: Class<T>): T {
        return gson.fromJson(jsonString, clazz)
    }

    fun <T> toJson(instance: T): String {
        return gson.toJson(instance)
    }

    /**
     * Strips a "json(...);" wrapper from the raw search response, falling back to "{}" for null input.
     */
    fun fixInvalidSearchJson(rawString: String?): String {

        var result = rawString
        // Stripping happens only after a leading "json("; the tail is cut only when the string
        // ends with ");", e.g. json({"a":1}); gives {"a":1}. Empty input stays empty.
        if (result?.startsWith("json(") == true) {
            result = result.replaceFirst("json\\(".toRegex(), "")
            result = result.replaceFirst("\\);$".toRegex(), "")
        }

        return result ?: "{}"
    }
}
