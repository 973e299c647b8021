/*
 * Checks app start-up: the splash screen records the screen width and hands over to HomeActivity
 * after one second. HomeActivity's shared WebView then opens the home page with the app user agent
 * and a registered JavaScript bridge.
 */
package ch.meltevio

import android.os.Looper
import android.webkit.WebView
import ch.meltevio.activity.HomeActivity
import ch.meltevio.activity.SplashActivity
import ch.meltevio.utils.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun splashStoresScreenWidthThenOpensHomeAfterOneSecond() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(SharedPrefs.getIntPrefs(splash, "screen_width") > 0)
        // Advancing 999 ms starts nothing. Two more, 1001 ms in all, start HomeActivity and finish
        // the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun homeLoadsHomePageWithAppUserAgentAndBridge() {
        val home = AppTestSupport.startHome().get()
        val webView = home.findViewById<WebView>(R.id.sharedWebView)
        assertEquals("https://www.bookstore.example/de/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.userAgentString.startsWith("MelteVioStoreApp/6.0.4 Android/"))
        // The bridge must be registered under the name JSInterface.
        assertTrue(shadowOf(webView).getJavascriptInterface("JSInterface") != null)
    }
}
