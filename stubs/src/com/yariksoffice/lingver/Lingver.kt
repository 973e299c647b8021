// Small replacement for the Lingver library (com.yariksoffice:lingver, not served by the registries
// here), with the calls the app makes: init, getInstance and setLocale. It sets the default locale
// and the configuration of the application and of every activity created after it.
package com.yariksoffice.lingver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import java.util.Locale

class Lingver private constructor(application: Application) {
    private var locale: Locale = Locale.getDefault()

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = update(activity, locale)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun setLocale(context: Context, language: String) {
        locale = Locale(language)
        Locale.setDefault(locale)
        update(context, locale)
        update(context.applicationContext, locale)
    }

    @Suppress("DEPRECATION")
    private fun update(context: Context, locale: Locale) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private var instance: Lingver? = null

        @JvmStatic
        fun init(application: Application, defaultLanguage: String): Lingver =
            Lingver(application).also {
                instance = it
                it.setLocale(application, defaultLanguage)
            }

        @JvmStatic
        fun getInstance(): Lingver = instance ?: throw IllegalStateException("Lingver should be initialized first")
    }
}
