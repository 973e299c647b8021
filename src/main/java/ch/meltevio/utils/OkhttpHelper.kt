/*
 * Builds a GET or POST request, executes it synchronously on the shared OkHttp client, and parses
 * the response body with Gson into the reified type T. Both builders send an Accept header and the
 * user agent pair. An optional processor can rewrite the raw body before parsing.
 */
package ch.meltevio.utils

import okhttp3.Request
import okhttp3.RequestBody

object OkhttpHelper {

    inline fun <reified T> createGetRequest(
            url: String,
            noinline processRawResponse: ((rawResponse: String) -> String?)? = null
    ): T {

        val (key, value) = userAgentPair
        // A url starting with http, including https, is used as given; anything else is appended
        // to the environment API base.
        val request = Request.Builder()
                .url(if (url.startsWith("http")) url else UrlUtil.generateEnvironmentApiUrl() + url)
                .addHeader("Accept", "application/json; q=0.5")
                .addHeader(key, value)
                .build()
        // execute() blocks the calling thread; use closes the response even if parsing throws, and
        // a missing body is parsed as "{}".
        return InjectorUtils.okHttp3Client.newCall(request).execute().use { response ->
            val rawBody = response.body?.string() ?: "{}"
            // Returns the raw body when there is no processor or when the processor returns null.
            val fixedJsonResponse = processRawResponse?.invoke(rawBody) ?: rawBody
            JsonParser.gson.fromJson(fixedJsonResponse, T::class.java)
        }
    }

    inline fun <reified T> createPostRequest(
            url: String,
            requestBody: RequestBody,
            noinline processRawResponse: ((rawResponse: String) -> String?)? = null
    ): T {

        val (key, value) = userAgentPair
        // Uses the same url rule and headers as the GET builder, sending requestBody as POST.
        val request = Request.Builder()
                .url(if (url.startsWith("http")) url else UrlUtil.generateEnvironmentApiUrl() + url)
                .addHeader("Accept", "application/json; q=0.5")
                .addHeader(key, value)
                .post(requestBody)
                .build()
        return InjectorUtils.okHttp3Client.newCall(request).execute().use { response ->
            val rawBody = response.body?.string() ?: "{}"
            val fixedJsonResponse = processRawResponse?.invoke(rawBody) ?: rawBody
            JsonParser.gson.fromJson(fixedJsonResponse, T::class.java)
        }
    }
}
