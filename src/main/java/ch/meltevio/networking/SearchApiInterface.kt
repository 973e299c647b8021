/*
 * Declares a Retrofit GET search call that returns the raw body as a String; fixed parameters sit
 * in the path, and Retrofit leaves out sessionId or testCall when they are null.
 */
package ch.meltevio.networking

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApiInterface {
    @GET("/inbound-servletapi/getSearchResult?tenantId=meltevio&format=json&callback=json&picasso=1&searchtype=appTypeahead")
    fun getSearchResult(@Query("query") query: String,
                        @Query("locakey") language: String,
                        @Query("sessionId") sessionId: String?,
                        @Query("testcall") testCall: Boolean? = null): Call<String>
}
