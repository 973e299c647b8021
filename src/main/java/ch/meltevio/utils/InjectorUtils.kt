/*
 * Builds the networking stack and exposes the app's shared services from one object. A
 * module-level OkHttpClient adds logging and header interceptors with 50-second timeouts, and it
 * backs the Retrofit search service. InjectorUtils hands out that service, a second plain client,
 * the repositories, analytics, the application context and the scanner. The search service, the
 * second client and the scanner are created lazily on first use; the other properties are set when
 * InjectorUtils is first accessed.
 */
package ch.meltevio.utils

import android.content.Context
import ch.meltevio.MainApplication
import ch.meltevio.barcode.ScannerFactory
import ch.meltevio.barcode.ScannerInterface
import ch.meltevio.networking.SearchApiInterface
import ch.meltevio.repository.CustomerRepository
import ch.meltevio.repository.SearchRepository
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Given in seconds, and shared by the read, connect and write timeouts.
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


/**
 * Requests go to the search API url, set by the last baseUrl call, and the scalars converter
 * handles plain-string bodies.
 */
internal fun buildSearchService(): SearchApiInterface =
    Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(UrlUtil.generateEnvironmentApiUrl()).addConverterFactory(ScalarsConverterFactory.create())
        .baseUrl(UrlUtil.generateSearchApiUrl())
        .build()
        .create(SearchApiInterface::class.java)


/**
 * The level is NONE, so the interceptor sits in the chain but logs nothing.
 */
fun buildHttpLoggingInterceptor(): HttpLoggingInterceptor {
    val interceptor = HttpLoggingInterceptor()
    interceptor.level = HttpLoggingInterceptor.Level.NONE
    return interceptor
}

/**
 * Adds an Authorization header, plus the header named and valued by userAgentPair, to every
 * request sent by the module-level client.
 */
private fun buildHeaderInterceptor(): Interceptor = Interceptor {
    val (key, value) = userAgentPair
    val request = it.request()
    val newRequest = request.newBuilder()
        .addHeader("Authorization", "Bearer")
        .addHeader(key, value)
        .build()

    it.proceed(newRequest)
}

object InjectorUtils {

    /**
     * Kept separate from the search client: it has logging and read and connect timeouts, but no
     * header interceptor, and its write timeout stays at OkHttp's default.
     */
    val okHttp3Client by lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(buildHttpLoggingInterceptor())
            readTimeout(READ_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(READ_CONNECT_TIMEOUT, TimeUnit.SECONDS)
        }.build()
    }

    val gson: Gson = JsonParser.gson

    val searchService: SearchApiInterface by lazy { buildSearchService() }

    val searchRepository: SearchRepository = SearchRepository

    val customerRepository: CustomerRepository = CustomerRepository

    val analytics: AnalyticsHelper = AnalyticsHelper

    /**
     * Fetched once, when InjectorUtils is first accessed; AnalyticsHelper reads this value for
     * each event it logs.
     */
    val applicationContext: Context = MainApplication.applicationContext()

    val scannerInterface: ScannerInterface by lazy { ScannerFactory.createScanner() }
}
