// The start example: hosted by Robolectric, it starts the stand-in API of stubs/, points the app at
// it, launches the manifest's launcher activity, lets the splash pass and prints what the home
// screen then shows; it also writes a PNG of the screen to target/home-screen.png.
// Run: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import ch.meltevio.AppTestSupport
import ch.meltevio.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @Test
    fun start() {
        // The host's part: the manifest's providers, and the app's settings pointed at the stand-in API.
        AppTestSupport.useStubApi()

        val context = InstrumentationRegistry.getInstrumentation().targetContext
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<android.app.Activity>, launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next: Intent = shadowOf(splash).nextStartedActivity
        val home = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().visible().get()

        val drawerList = home.findViewById<RecyclerView>(R.id.drawerContainerAddView)
        AppTestSupport.waitFor { (drawerList.adapter?.itemCount ?: 0) > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val tabs = listOf(R.id.idDrawerButtonHome, R.id.idDrawerButtonWatchlist, R.id.idDrawerButtonBasket, R.id.idDrawerButtonProfile, R.id.idDrawerButtonMore)
            .map { home.findViewById<Button>(it) }
        println("Launcher activity: ${splash.javaClass.name}")
        println("Shown activity:    ${home.javaClass.name}")
        println("Toolbar title:     '${home.findViewById<Toolbar>(R.id.toolbar).title ?: ""}'")
        println("Home web view URL: ${shadowOf(home.findViewById<WebView>(R.id.sharedWebView)).lastLoadedUrl}")
        println("Selected tab:      ${tabs.first { it.isSelected }.text}")
        println("Drawer rows:       " + (0 until drawerList.childCount).joinToString(" | ") {
            drawerList.getChildAt(it).findViewById<android.widget.TextView>(R.id.categoryItem_Name)?.text
                ?: drawerList.getChildAt(it).findViewById<android.widget.TextView>(R.id.versionTextView)?.text ?: ""
        })

        val root = home.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File("target/home-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen image:      target/home-screen.png")
    }
}
