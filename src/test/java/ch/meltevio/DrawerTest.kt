/*
 * Checks the home screen's navigation drawer against ShopApiStub. It covers the root menu with its
 * fixed links and version row, submenus loaded level by level, the drawer following shop links
 * tapped in a page, club entries by login state, the language switch, cookie settings, the version
 * check and the debug environment chooser. startWithMenu waits for adapter rows, opens the drawer
 * and lets it settle; rows lists the adapter's entries as names so whole menus can be compared,
 * and clickRow scrolls a row into view before clicking it.
 */
package ch.meltevio

import android.content.pm.ApplicationInfo
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import ch.meltevio.AppTestSupport.loadedUrl
import ch.meltevio.AppTestSupport.pageWebView
import ch.meltevio.AppTestSupport.callBridge
import ch.meltevio.AppTestSupport.settle
import ch.meltevio.AppTestSupport.tapLink
import ch.meltevio.AppTestSupport.idle
import ch.meltevio.activity.HomeActivity
import ch.meltevio.adapter.DrawerAdapter
import ch.meltevio.model.DrawerMenuItem
import ch.meltevio.model.method.DrawerFooterItem
import ch.meltevio.utils.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DrawerTest : AppTest() {

    private fun HomeActivity.drawerList() = findViewById<RecyclerView>(R.id.drawerContainerAddView)
    /**
     * Menu items give their name, footer items their text and any other row "[header]", so a
     * submenu reads as ["[header]", "Romane", "Sachbücher"].
     */
    private fun HomeActivity.rows() = (drawerList().adapter as DrawerAdapter).list.map {
        when (it) {
            is DrawerMenuItem -> it.name
            is DrawerFooterItem -> it.footerText
            else -> "[header]"
        }
    }

    private fun startWithMenu(): HomeActivity {
        val home = AppTestSupport.startHome().get()
        // The menu arrives from a background request, so the test polls until the adapter has rows
        // before opening the drawer.
        AppTestSupport.waitFor { (home.drawerList().adapter?.itemCount ?: 0) > 0 }
        // The drawer container's parent is the DrawerLayout, which is told to open it; settle then
        // runs the slide to its end.
        home.findViewById<View>(R.id.drawerContainer).let { (it.parent as DrawerLayout).openDrawer(it) }
        home.settle()
        return home
    }

    private fun HomeActivity.clickRow(name: String) {
        val list = drawerList()
        // indexOf gives -1 for a missing name; findViewHolderForAdapterPosition then returns null,
        // and the !! fails the test at once.
        val position = rows().indexOf(name)
        // Scrolling and settling first lets the RecyclerView lay out the row, because only
        // laid-out rows have view holders.
        list.scrollToPosition(position); settle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun rootMenuComesFromTheApiWithFixedLinksAndVersion() {
        val home = startWithMenu()
        // The API's categories come first, followed by the fixed legal links, cookie settings and
        // a footer row with the version name and code.
        assertEquals(listOf("Bücher", "Musik", "Geschenkkarten", "Club-Welt", "AGB", "Impressum", "Datenschutz",
            "Kontakt", "Cookie-Einstellungen", "Version 6.0.4 (604)"), home.rows())
        val items = (home.drawerList().adapter as DrawerAdapter).list.filterIsInstance<DrawerMenuItem>()
        assertTrue(items.first { it.name == "Bücher" }.isGrayBackground)
        assertFalse(items.first { it.name == "Geschenkkarten" }.isGrayBackground)
        assertTrue(items.first { it.name == "AGB" }.isSpecialFooterItem)
    }

    @Test
    fun withoutTheApiTheBundledTreeIsDrawnAndTheMessageShown() {
        // With an address where no API answers, the menu request fails; the app shows the
        // no-internet toast and draws its bundled menu, whose first four rows match the API's.
        MainApplication.setTestApiBaseUrl("http://127.0.0.1:1/")
        val home = startWithMenu()
        assertEquals(home.getString(R.string.alert_no_internet_message), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Bücher", "Musik", "Geschenkkarten", "Club-Welt"), home.rows().take(4))
    }

    @Test
    fun submenusOpenLevelByLevelAndALeafOpensItsPage() {
        val home = startWithMenu()
        home.clickRow("Bücher")
        AppTestSupport.waitFor { home.rows().contains("Romane") }
        assertEquals(listOf("[header]", "Romane", "Sachbücher"), home.rows())
        // The click is also logged as a shopEvent with the Navigation category, the Top-Navigation
        // action and the row name as label.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any {
            it.msg == "shopEvent(eventAction=Top-Navigation, eventCategory=Navigation, eventLabel=Bücher)"
        })

        // Deeper levels are asserted without waitFor, straight after clickRow's idle.
        home.clickRow("Romane")
        assertEquals(listOf("[header]", "Krimis"), home.rows())
        // A leaf row closes the drawer, loads its page in the page web view and selects the More
        // tab.
        home.clickRow("Krimis")
        home.settle()
        assertFalse(home.isDrawerOpen())
        assertEquals("https://www.bookstore.example/de/buecher/romane/krimis/", home.pageWebView.loadedUrl)
        assertTrue(home.findViewById<View>(R.id.idDrawerButtonMore).isSelected)
    }

    @Test
    fun aShopLinkInAPageShowsItsPlaceInTheDrawer() {
        val home = startWithMenu()
        // Each tapped shop link replaces the drawer's rows with the level tied to its path,
        // checked here for two paths of different depth.
        home.pageWebView.tapLink("https://www.bookstore.example/de/buecher/romane/")
        assertEquals(listOf("[header]", "Romane", "Sachbücher"), home.rows())
        home.pageWebView.tapLink("https://www.bookstore.example/de/musik/")
        assertEquals(listOf("[header]", "Pop"), home.rows())
    }

    @Test
    fun headerRowsLeadBackToTheStart() {
        val home = startWithMenu()
        home.clickRow("Musik")
        AppTestSupport.waitFor { home.rows().contains("Pop") }
        // Position 0 of a submenu is the header row; its backToStartMenu view returns to the root
        // menu, recognisable by its first category and the version row at the end.
        val header = home.drawerList().findViewHolderForAdapterPosition(0)!!.itemView
        header.findViewById<View>(R.id.backToStartMenu).performClick(); idle()
        assertEquals("Bücher", home.rows().first())
        assertTrue(home.rows().last()!!.startsWith("Version"))
    }

    @Test
    fun clubWorldShowsMembersEntriesOnlyToCustomers() {
        val home = startWithMenu()
        home.clickRow("Club-Welt")
        AppTestSupport.waitFor { home.rows().contains("Club-Vorteile") }
        assertEquals(listOf("[header]", "Club-Vorteile"), home.rows())

        // Logging in through the bridge with a customer number and session cookie makes the club
        // submenu, loaded again after going back to the start, include the members' entry.
        home.pageWebView.callBridge("""{"method":"setCustomer","data":{"customer":{"customerNr":"42","sessionCookie":"c"}}}""")
        home.drawerList().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.backToStartMenu).performClick(); idle()
        home.clickRow("Club-Welt")
        AppTestSupport.waitFor { home.rows().contains("Meine Punkte") }
    }

    @Test
    fun languageSwitchReloadsTheAppInFrenchOnce() {
        val home = startWithMenu()
        // The French label stores "fr" in the preferences, finishes the activity and starts
        // HomeActivity again.
        home.findViewById<View>(R.id.frTextView).performClick(); idle()
        assertEquals("fr", SharedPrefs.getLanguagePrefs(home))
        assertTrue(home.isFinishing)
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, restart.component?.className)

        // The restart intent is given to a new controller, which opens the French start page with
        // French menu rows and tab labels.
        val french = AppTestSupport.startHome(restart).get()
        AppTestSupport.waitFor { (french.drawerList().adapter?.itemCount ?: 0) > 0 }
        assertEquals("https://www.bookstore.example/fr/", french.pageWebView.loadedUrl)
        assertEquals(listOf("Livres", "Musique", "Cartes cadeaux", "Monde du club", "CGV"), french.rows().take(5))
        assertEquals("Plus", french.findViewById<TextView>(R.id.idDrawerButtonMore).text)

        // Choosing French while already in French leaves the screen running.
        french.findViewById<View>(R.id.frTextView).performClick(); idle()
        assertFalse(french.isFinishing)
    }

    @Test
    fun cookieSettingsDeleteTheCookiesAndReload() {
        val home = startWithMenu()
        // A cookie is set for the home page first so that its removal can be seen.
        CookieManager.getInstance().setCookie(HOME_PAGE, "session=1")
        // The row opens a confirmation dialog; its positive button deletes the cookies and reloads
        // the page exactly once.
        home.clickRow("Cookie-Einstellungen")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertNull(CookieManager.getInstance().getCookie(HOME_PAGE))
        assertEquals(1, shadowOf(home.pageWebView).reloadInvocations)
    }

    @Test
    fun footerRunsTheVersionCheckAtOnce() {
        val home = startWithMenu()
        // The first version check at start stores a timestamp above zero; after it is set back to
        // 1, a larger value proves that clicking the version row ran a new check.
        AppTestSupport.waitFor { MainApplication.getVersionTimestampParam() > 0 }
        MainApplication.saveVersionTimestampParam(1L)
        home.clickRow("Version 6.0.4 (604)")
        AppTestSupport.waitFor { MainApplication.getVersionTimestampParam() > 1L }
    }

    @Test
    fun environmentChooserOnlyInDebuggableBuilds() {
        assertEquals(View.GONE, startWithMenu().findViewById<View>(R.id.settingsImageView).visibility)

        // Setting FLAG_DEBUGGABLE on the shared ApplicationInfo makes the next home screen show
        // the settings icon.
        RuntimeEnvironment.getApplication().applicationInfo.flags =
            RuntimeEnvironment.getApplication().applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val home = startWithMenu()
        val settings = home.findViewById<View>(R.id.settingsImageView)
        assertEquals(View.VISIBLE, settings.visibility)
        settings.performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // List entries are picked by position. Entry 2 changes the API base, entry 0 changes both
        // the API and web bases, and the positive button then restarts HomeActivity.
        dialog.listView.performItemClick(dialog.listView, 2, 2); idle()
        assertEquals("https://s-api.bookshop.example/", MainApplication.getTestApiBaseUrl())
        dialog.listView.performItemClick(dialog.listView, 0, 0); idle()
        assertEquals("https://t-api.bookshop.example/", MainApplication.getTestApiBaseUrl())
        assertEquals("https://t-www.bookshop.example/", MainApplication.getTestWebBaseUrl())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(home.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
