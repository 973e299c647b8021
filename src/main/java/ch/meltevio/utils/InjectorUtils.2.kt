package ch.meltevio.utils

import ch.meltevio.networking.SearchApiInterface
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Shared by the read, connect and write timeouts below, in seconds.
 */
private const val READ_CONNECT_TIMEOUT = 50L

/**
 * http client
 */
private val okHttpClient = OkHttpClient.Builder()
    .addInterceptor(buildHttpLoggingInterceptor())
    .addInterceptor(buildHeaderInterceptor())
    .readTimeout(READ_CONNECT_TIMEOUT, TimeUnit.SECONDS)
    .connectTimeout(READ_CONNECT_TIMEOUT, TimeUnit.SECONDS)
    .writeTimeout(READ_CONNECT_TIMEOUT, TimeUnit.SECONDS)
    .build()


internal fun buildSearchService(): SearchApiInterface =
    Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(UrlUtil.generateEnvironmentApiUrl()).addConverterFactory(ScalarsConverterFactory.create())
        .baseUrl(UrlUtil.generateSearchApiUrl())
        .build()
        .create(SearchApiInterface::class.java)


/**
 * Level NONE logs nothing; raising it here enables logging for every request sent through
 * okHttpClient.
 */
fun buildHttpLoggingInterceptor(): HttpLoggingInterceptor {
    val interceptor = HttpLoggingInterceptor()
    interceptor.level(HttpLoggingInterceptor.Level.NONE)
    return interceptor
}

/**
 * Applied to every request of okHttpClient; addHeader appends, so a header the request already
 * carries is sent twice.
 */
private fun buildHeaderInterceptor(): Interceptor = Interceptor {
    val (key, value) = getUserAgentPair()
    val request = it.request()
    val newRequest = request.newBuilder()
        .addHeader("Authorization", "Bearer")
        .addHeader(key, value)
        .build()

    it.proceed(newRequest)
}
