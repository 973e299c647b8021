package ch.meltevio

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import ch.meltevio.activity.HomeActivity
import ch.meltevio.model.js.Customer
import ch.meltevio.model.js.InvoiceDocument
import ch.meltevio.ui.BasicFragment
import ch.meltevio.ui.ModalFragment
import ch.meltevio.utils.InjectorUtils
import ch.meltevio.widget.MelteVioWebView
import ch.meltevio.widget.WebAppInterface
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.ShopApiStub
import java.time.Duration

/** The stand-in API, started once for all tests, and the host's part of running the app. */
object AppTestSupport {
    val api: ShopApiStub by lazy { ShopApiStub.start(0) }

    /** Creates the manifest's providers, points the app at the stand-in, clears shared page state. */
    @Suppress("UNCHECKED_CAST")
    fun useStubApi() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // A new process starts with FileProvider's cache of roots empty; these tests share one process.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        MainApplication.setTestApiBaseUrl(api.baseUrl())
        MainApplication.setTestSearchBaseUrl(api.baseUrl())
        InjectorUtils.customerRepository.apply {
            setCustomer(Customer.emptyCustomer)
            setDseData(true)
            askForAppRating("")
            transferDocument(InvoiceDocument.emptyDocument)
        }
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets animations such as the drawer's run to their end; the drawer moves as it is drawn. */
    fun Activity.settle() {
        val root = window.decorView
        val canvas = Canvas(Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888))
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            root.draw(canvas)
        }
        idle()
    }

    /** Runs the main looper until [done] holds, while background requests finish. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met in $timeoutMs ms")
    }

    private val started = mutableListOf<ActivityController<HomeActivity>>()

    fun startHome(intent: Intent? = null): ActivityController<HomeActivity> =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { started += it; idle() }

    /** Ends the home screens of a test, as the app's own LiveData outlive them in one process. */
    fun closeActivities() {
        started.forEach { it.pause().stop().destroy() }
        started.clear()
    }

    val HomeActivity.nav: NavController get() = findNavController(R.id.nav_host_fragment)

    val HomeActivity.pageWebView: MelteVioWebView get() = (currentFragment as BasicFragment).getWebView()!!

    val HomeActivity.modal: ModalFragment?
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<ModalFragment>().firstOrNull()

    val HomeActivity.modalWebView: MelteVioWebView
        get() = modal!!.requireView().findViewById(R.id.modalWebView)

    val MelteVioWebView.loadedUrl: String? get() = shadowOf(this).lastLoadedUrl

    /** Plays the page: calls the bridge the way the page's JavaScript does. */
    fun MelteVioWebView.callBridge(json: String) {
        (shadowOf(this).getJavascriptInterface("JSInterface") as WebAppInterface).appContext(json)
        idle()
    }

    /** Plays a link tap in the page; true when the app took the link over. */
    fun MelteVioWebView.tapLink(url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, request).also { idle() }
    }
}

/** Base of the app's tests: the stand-in API before each test, its home screens closed after it. */
abstract class AppTest {
    @Before
    fun startApp() = AppTestSupport.useStubApi()

    @After
    fun closeApp() = AppTestSupport.closeActivities()
}
