/*
 * Registers the app's Application object in a static field, so companion helpers can reach a
 * Context from anywhere. onCreate applies the saved language through Lingver and enables WebView
 * debugging when the build is debuggable. The companion maps the stored language to an API index
 * and a locale code, and it persists base-URL overrides for three servers. It also keeps a version
 * lock that resets once the installed version name is higher than the saved one. Calling
 * applicationContext() before the Application is constructed throws, because it dereferences
 * instance with !!.
 */
package ch.meltevio

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.webkit.WebView
import ch.meltevio.utils.InjectorUtils
import ch.meltevio.utils.SharedPrefs
import com.yariksoffice.lingver.Lingver
import timber.log.Timber

class MainApplication : Application() {
    init {
        // The instance is set at construction, before onCreate runs. This lets
        // applicationContext() work inside onCreate.
        instance = this
    }


    override fun onCreate() {
        super.onCreate()
        Lingver.init(this, SharedPrefs.getLanguagePrefs(applicationContext()))
        // The infix `and` binds tighter than `!=`, so this checks whether the debuggable bit is
        // set in the flags.
        val isDebuggableBuild = 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        if (isDebuggableBuild) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    companion object {
        private var instance: MainApplication? = null

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }

        /**
         * This is an index for API URLs. "de" maps to 0, "fr" maps to 1, and any other stored
         * value also falls back to 0.
         */
        val language: Int
            get() {
                val language = SharedPrefs.getLanguagePrefs(applicationContext())
                return when (language) {
                    "de" -> 0
                    "fr" -> 1
                    else -> 0
                }
            }

        /**
         * Any value other than "fr" yields "de", so unknown stored languages fall back to German.
         */
        val localeLanguage: String
            get() {
                val language = SharedPrefs.getLanguagePrefs(applicationContext())


                return when (language) {
                    "de" -> "de"
                    "fr" -> "fr"
                    else -> "de"
                }
            }

        private var testApiBaseUrlOverride: String? = null
        private var testWebBaseUrlOverride: String? = null
        private var testSearchBaseUrlOverride: String? = null




        val density: Float
            get() = instance!!.resources.displayMetrics.density

        /**
         * The URL is kept in memory and also saved under TESTWEBBASEURL. getTestWebBaseUrl reads
         * only the preference, not the field.
         */
        fun setTestWebBaseUrl(url: String) {
            testWebBaseUrlOverride = url
            SharedPrefs.setStringPrefs(applicationContext(), TESTWEBBASEURL, testWebBaseUrlOverride ?: "https://www.bookstore.example/")
        }

        fun getTestWebBaseUrl(): String {
            // A stored "0" counts as no override and returns the built-in web URL. Any other
            // stored string is returned unchanged.
            return if (SharedPrefs.getStringPrefs(applicationContext(), TESTWEBBASEURL) == "0") "https://www.bookstore.example/" else SharedPrefs.getStringPrefs(
                applicationContext(),
                TESTWEBBASEURL
            )
        }

        fun setTestApiBaseUrl(url: String) {
            testApiBaseUrlOverride = url
            SharedPrefs.setStringPrefs(applicationContext(), TESTAPIBASEURL, testApiBaseUrlOverride ?: "https://api.bookstore.example/")
        }

        /**
         * This follows the same rule as the web URL: "0" in preferences maps to the built-in API
         * URL.
         */
        fun getTestApiBaseUrl(): String {
            return if (SharedPrefs.getStringPrefs(applicationContext(), TESTAPIBASEURL) == "0") "https://api.bookstore.example/" else SharedPrefs.getStringPrefs(
                applicationContext(),
                TESTAPIBASEURL
            )
        }

        fun setTestSearchBaseUrl(url: String) {
            testSearchBaseUrlOverride = url
            SharedPrefs.setStringPrefs(applicationContext(), TESTSEARCHBASEURL, testSearchBaseUrlOverride ?: "https://search.epoq.de/")
        }

        /**
         * A stored "0" maps to the built-in search URL. Otherwise the stored string is used.
         */
        fun getTestSearchBaseUrl(): String {
            return if (SharedPrefs.getStringPrefs(applicationContext(), TESTSEARCHBASEURL) == "0") "https://search.epoq.de/" else SharedPrefs.getStringPrefs(
                applicationContext(),
                TESTSEARCHBASEURL
            )
        }

        /**
         * If the package is not found, this logs and returns "0". A null versionName is not caught
         * and throws from the !!.
         */
        fun getApplicationVersionName(): String {
            var version: String
            try {
                version =
                    InjectorUtils.applicationContext.packageManager.getPackageInfo(InjectorUtils.applicationContext.packageName, 0).versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e("Can't determine application version name! Exception e")
                version = "0"
            }

            return version
        }

        fun getVersion(): String {
            // For example, versionName "3.2.1" gives "Store-Android/3.2.1".
            return "Store-Android/${getApplicationVersionName()}"
        }

        /**
         * This reads and writes preferences. When the current version name is newer than the stored
         * one (compared number by number, e.g. "1.10" > "1.9"), the lock is cleared and the current
         * name is saved. Otherwise the stored lock is returned.
         */
        fun isVersionLocked(): Boolean {
            var versionLock: Boolean

            // For example, with a stored "1.9" and current "2.0", the comparison is positive, so
            // the lock is cleared and "2.0" is saved. On the next call the names are equal, and
            // the stored lock is returned.
            if (compareVersionNames(getApplicationVersionName(), getApplicationVersionNameParam())  > 0) {
                versionLock =  false
                MainApplication.setVersionIsLockedParam(false)
                saveApplicationVersionNameParam()
            } else {
                versionLock = MainApplication.getVersionIsLockedParam()
            }

            return versionLock
        }

        /**
         * Each dot-separated segment keeps only its leading digits, and a segment with none
         * becomes 0. The shorter list is padded with zeros. Thus "1.10" vs "1.9" compares 10 with
         * 9 and returns positive, "2.0" equals "2", "1.2-beta" reads as [1, 2], and a segment too
         * large for Int becomes 0.
         */
        private fun compareVersionNames(first: String, second: String): Int {
            val firstParts = first.split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
            val secondParts = second.split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(firstParts.size, secondParts.size)) {
                val order = firstParts.getOrElse(i) { 0 }.compareTo(secondParts.getOrElse(i) { 0 })
                if (order != 0) return order
            }
            return 0
        }

        /**
         * The lock is stored under PREFS_VERSION. The version helpers use
         * InjectorUtils.applicationContext rather than applicationContext().
         */
        fun setVersionIsLockedParam(isVersionLocked: Boolean) {
            val context = InjectorUtils.applicationContext
            SharedPrefs.setBooleanPrefs(context, PREFS_VERSION, isVersionLocked)
        }

        private fun getVersionIsLockedParam(): Boolean {
            val context = InjectorUtils.applicationContext
            return SharedPrefs.getBooleanPrefs(context, PREFS_VERSION)
        }

        private fun saveApplicationVersionNameParam() {
            val context = InjectorUtils.applicationContext
            SharedPrefs.setStringPrefs(context, PREF_PARAM_OLD_VERSION_NAME, getApplicationVersionName())
        }

        private fun getApplicationVersionNameParam(): String {
            val context = InjectorUtils.applicationContext
            return SharedPrefs.getStringPrefs(context, PREF_PARAM_OLD_VERSION_NAME)
        }

        /**
         * The timestamp is stored as a Long under PREF_PARAM_TIMESTAMP, which
         * getVersionTimestampParam reads back.
         */
        fun saveVersionTimestampParam(timestamp: Long) {
            val context = InjectorUtils.applicationContext
            SharedPrefs.setLongPrefs(context, PREF_PARAM_TIMESTAMP, timestamp)
        }

        fun getVersionTimestampParam() : Long {
            val context = InjectorUtils.applicationContext
            return SharedPrefs.getLongPrefs(context, PREF_PARAM_TIMESTAMP)
        }


    }
}
