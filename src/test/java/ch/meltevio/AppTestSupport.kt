package ch.meltevio

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import ch.meltevio.activity.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.ShopApiStub
import java.util.concurrent.TimeUnit

/** The stand-in API, started once for all tests, and the app's settings pointed at it. */
object AppTestSupport {
    val api: ShopApiStub by lazy { ShopApiStub.start(0) }

    /** Does the host's part: creates the manifest's providers and points the app at the stand-in. */
    fun useStubApi() {
        startProviders()
        MainApplication.setTestApiBaseUrl(api.baseUrl())
        MainApplication.setTestSearchBaseUrl(api.baseUrl())
    }

    @Suppress("UNCHECKED_CAST")
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** Runs the main looper until [done] holds, while background requests finish. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in $timeoutMs ms")
    }

    fun startHome(): ActivityController<HomeActivity> =
        Robolectric.buildActivity(HomeActivity::class.java).setup().also {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
}
