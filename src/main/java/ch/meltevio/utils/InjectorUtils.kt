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

import okhttp3.OkHttpClient

object InjectorUtils {

    /**
     * Built on first access, with 50-second read and connect timeouts.
     */
    val okHttp3Client by lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(buildHttpLoggingInterceptor())
            readTimeout(50, TimeUnit.SECONDS)
                    .connectTimeout(50, TimeUnit.SECONDS)
        }.build()
    }

    val gson: Gson = JsonParser.gson

    val searchService: SearchApiInterface by lazy { buildSearchService() }

    val searchRepository: SearchRepository = SearchRepository

    val customerRepository: CustomerRepository = CustomerRepository

    val analytics: AnalyticsHelper = AnalyticsHelper

    /**
     * Evaluated when InjectorUtils is first touched, so MainApplication must already provide a
     * context by then.
     */
    val applicationContext: Context = MainApplication.applicationContext()

    /**
     * The scanner is created on first use, not at object init.
     */
    val scannerInterface: ScannerInterface by lazy { ScannerFactory.createScanner() }
}
