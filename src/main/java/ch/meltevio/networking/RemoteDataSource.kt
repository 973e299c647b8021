/*
 * Turns network calls into Resource values so that callers get a success or error result instead
 * of exceptions or raw responses. getResult awaits a suspending Retrofit call, while
 * getSearchResponseFixed executes a blocking Call on the IO dispatcher, repairs the text with
 * JsonParser and parses it with Gson. Thrown exceptions are logged with Timber and reported
 * through the shared prefixed error helper.
 */
package ch.meltevio.networking

import ch.meltevio.model.SearchResponse
import ch.meltevio.utils.InjectorUtils
import ch.meltevio.utils.JsonParser
import ch.meltevio.utils.Resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

/**
 * Abstract Base data source class with error handling
 */
abstract class RemoteDataSource {
    protected suspend fun <T> getResult(call: suspend () -> Response<T>): Resource<T> {
        try {
            val response = call()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) return Resource.success(body)
            }
            // Reached both for a non-2xx status and for a successful response with a null body;
            // for example, a 404 reports its code and status message after the prefix.
            return error(" ${response.code()} ${response.message()}")
        } catch (e: Exception) {
            Timber.w(e)
            return error(e.message ?: e.toString())
        }
    }

    suspend fun getSearchResponseFixed(call: suspend () -> Call<String>): Resource<SearchResponse> {
        return try {
            withContext(Dispatchers.IO) {
                val response = call().execute()
                if (response.isSuccessful) {
                    val body = response.body()?.toString()
                    if (body != null) {
                        val json = JsonParser.fixInvalidSearchJson(body)
                        val searchResponse = InjectorUtils.gson.fromJson(json, SearchResponse::class.java)
                        Resource.success(searchResponse)
                    } else {
                        Resource.error("Empty body", null)
                    }
                } else {
                    // Unlike getResult, HTTP failures and empty bodies here bypass the error
                    // helper, so their messages carry no prefix.
                    Resource.error("${response.code()} ${response.message()}", null)
                }
            }
        } catch (e: Exception) {
            Timber.w(e)
            error(e.message ?: e.toString())
        }
    }

    private fun <T> error(message: String): Resource<T> {
        return Resource.error("Network call has failed for a following reason: $message")
    }
}
