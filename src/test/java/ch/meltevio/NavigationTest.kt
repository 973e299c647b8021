/*
 * Drives the home screen under Robolectric to check routing through bottom tab buttons, links
 * tapped inside page WebViews, JavaScript bridge calls, modal dialogs, page-load progress and the
 * back button. Each test starts a fresh HomeActivity through AppTestSupport.startHome and acts on
 * views or WebViews. It then runs the main looper with idle or settle. Only after that does it
 * assert the navigation controller's current destination, the URL last loaded into the page or
 * modal WebView, and view state such as selection, visibility and brightness.
 */
package ch.meltevio

import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import ch.meltevio.AppTestSupport.loadedUrl
import ch.meltevio.AppTestSupport.modal
import ch.meltevio.AppTestSupport.modalWebView
import ch.meltevio.AppTestSupport.nav
import ch.meltevio.AppTestSupport.pageWebView
import ch.meltevio.AppTestSupport.callBridge
import ch.meltevio.AppTestSupport.idle
import ch.meltevio.AppTestSupport.settle
import ch.meltevio.AppTestSupport.tapLink
import ch.meltevio.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class NavigationTest : AppTest() {
    /**
     * Bottom bar entries are looked up as Buttons so tests can click them and read isSelected,
     * which marks the active tab.
     */
    private fun HomeActivity.tab(id: Int): Button = findViewById(id)
    /**
     * The drawer content view's parent is cast to DrawerLayout and asked whether that child is
     * open, so the cast relies on the container sitting directly inside the drawer layout.
     */
    private fun HomeActivity.drawerOpen() = (findViewById<View>(R.id.drawerContainer).parent as DrawerLayout).isDrawerOpen(findViewById<View>(R.id.drawerContainer))

    @Test
    fun bottomTabsRouteToTheirPages() {
        val home = AppTestSupport.startHome().get()
        // The watchlist button routes to wishlistFragment, and the shared page WebView must then
        // hold WISHLIST_PAGE.
        home.tab(R.id.idDrawerButtonWatchlist).performClick(); idle()
        assertEquals(R.id.wishlistFragment, home.nav.currentDestination?.id)
        assertEquals(WISHLIST_PAGE, home.pageWebView.loadedUrl)
        assertTrue(home.tab(R.id.idDrawerButtonWatchlist).isSelected)

        home.tab(R.id.idDrawerButtonProfile).performClick(); idle()
        assertEquals(R.id.profileFragment, home.nav.currentDestination?.id)
        assertEquals(PROFILE_PAGE, home.pageWebView.loadedUrl)

        // More both opens the side drawer and moves to moreFragment. Here and for the basket the
        // test runs settle instead of idle.
        home.tab(R.id.idDrawerButtonMore).performClick(); home.settle()
        assertEquals(R.id.moreFragment, home.nav.currentDestination?.id)
        assertTrue(home.drawerOpen())
        assertTrue(home.tab(R.id.idDrawerButtonMore).isSelected)

        // Basket is shown as a modal: the destination becomes modalFragment and the page loads
        // into the modal's WebView. The drawer left open by More must also close.
        home.tab(R.id.idDrawerButtonBasket).performClick(); home.settle()
        assertEquals(R.id.modalFragment, home.nav.currentDestination?.id)
        assertEquals(BASKET_PAGE, home.modalWebView.loadedUrl)
        assertFalse(home.drawerOpen())

        home.tab(R.id.idDrawerButtonHome).performClick(); idle()
        assertEquals(R.id.homeFragment, home.nav.currentDestination?.id)
        assertTrue(home.tab(R.id.idDrawerButtonHome).isSelected)
    }

    @Test
    fun linksInPagesSwitchTabsOpenModalsPagesOrTheBrowser() {
        val home = AppTestSupport.startHome().get()
        val page = home.pageWebView

        // Tapping a link to a tab's own page switches tabs instead of loading the page in place.
        assertTrue(page.tapLink(WISHLIST_PAGE))
        assertEquals(R.id.wishlistFragment, home.nav.currentDestination?.id)

        // A same-site link that matches no tab loads in the current page WebView, and the
        // watchlist tab stays selected.
        assertTrue(home.pageWebView.tapLink("https://www.bookstore.example/de/buecher/romane/"))
        assertEquals("https://www.bookstore.example/de/buecher/romane/", home.pageWebView.loadedUrl)
        assertTrue(home.tab(R.id.idDrawerButtonWatchlist).isSelected)

        // A link to another host leaves the app as an ACTION_VIEW intent that carries the exact
        // URL.
        assertTrue(home.pageWebView.tapLink("https://elsewhere.example/page"))
        val external = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://elsewhere.example/page", external.dataString)

        // The payment host link is the exception among foreign hosts: tapLink returns false and no
        // activity is started.
        assertFalse(home.pageWebView.tapLink("https://pay.datatrans.com/upp/jsp/start.jsp"))
        assertNull(shadowOf(home).nextStartedActivity)

        // The login page opens in the modal WebView, not the page one.
        assertTrue(home.pageWebView.tapLink(LOGIN_PAGE))
        assertEquals(LOGIN_PAGE, home.modalWebView.loadedUrl)
    }

    @Test
    fun logoutOnTheProfileTabReloadsTheProfilePage() {
        val home = AppTestSupport.startHome().get()
        // A setCustomer call that carries a customer number logs the customer in before the
        // profile tab opens.
        home.pageWebView.callBridge("""{"method":"setCustomer","data":{"customer":{"customerNr":"42"}}}""")
        home.tab(R.id.idDrawerButtonProfile).performClick(); idle()
        val profilePage = home.pageWebView

        // Tapping logout returns false but raises forceRefreshProfilePage. The reload itself waits
        // until the bridge reports the customer gone.
        assertFalse(profilePage.tapLink(LOGOUT_PAGE))
        assertTrue(home.forceRefreshProfilePage)
        profilePage.callBridge("""{"method":"setCustomer","data":{}}""")
        // The refresh replaces the page WebView, so the test waits on reference identity. It then
        // expects the profile page loaded fresh and the flag cleared.
        AppTestSupport.waitFor { home.pageWebView !== profilePage }
        assertEquals(PROFILE_PAGE, home.pageWebView.loadedUrl)
        assertFalse(home.forceRefreshProfilePage)
    }

    @Test
    fun modalPagesCloseReloadAndFollowTheirKind() {
        val home = AppTestSupport.startHome().get()
        val page = home.pageWebView
        // System brightness starts at 128 so that the drop back below 1f after closing can be
        // observed.
        Settings.System.putInt(home.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        // The club card modal raises window brightness to 1f and hides its secure icon with
        // INVISIBLE.
        page.tapLink(CLUB_CARD_PAGE)
        assertEquals(1f, home.window.attributes.screenBrightness)
        assertEquals(View.INVISIBLE, home.modal!!.requireView().findViewById<View>(R.id.secure).visibility)
        home.modal!!.requireView().findViewById<View>(R.id.cancelLabel).performClick(); idle()
        assertNull(home.modal)
        assertTrue(home.window.attributes.screenBrightness < 1f)
        // Closing the modal reloads the page underneath exactly once.
        assertEquals(1, shadowOf(page).reloadInvocations)

        home.pageWebView.tapLink(LOGIN_PAGE)
        // On the login modal the secure icon is clickable and opens the security alert.
        home.modal!!.requireView().findViewById<View>(R.id.secure).performClick(); idle()
        assertEquals(home.getString(R.string.alert_security_title_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // A setTitle call from the modal's bridge rewrites the modal header text.
        home.modalWebView.callBridge("""{"method":"setTitle","data":{"title":"Anmelden"}}""")
        assertEquals("Anmelden", home.modal!!.requireView().findViewById<TextView>(R.id.headerLabel).text)
        // A customer arriving through the modal's bridge closes the modal without any tap.
        home.modalWebView.callBridge("""{"method":"setCustomer","data":{"customer":{"customerNr":"42"}}}""")
        home.settle()
        assertNull(home.modal)
        // once for the dismissal, once for the new login state
        assertEquals(3, shadowOf(page).reloadInvocations)

        // A rejected privacy status opens a forced modal: it is not cancelable, its header is
        // visible, it has no cancel label, and the changed-policy flow flag is set.
        home.pageWebView.callBridge("""{"method":"setDseStatus","data":{"accepted":false}}""")
        val privacy = home.modal!!
        assertEquals(PRIVACY_POLICY_PAGE_CHANGE, home.modalWebView.loadedUrl)
        assertFalse(privacy.isCancelable)
        assertEquals(View.VISIBLE, privacy.requireView().findViewById<View>(R.id.headerLabel).visibility)
        assertEquals(View.GONE, privacy.requireView().findViewById<View>(R.id.cancelLabel).visibility)
        assertTrue(home.getIsDseChangedFlowActive())
        // Neither the back key nor a link to the home page leaves this modal, although tapLink
        // still returns true.
        privacy.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); idle()
        assertEquals(R.id.modalFragment, home.nav.currentDestination?.id)
        assertTrue(home.modalWebView.tapLink(HOME_PAGE))
        assertEquals(R.id.modalFragment, home.nav.currentDestination?.id)
        // Only an accepted status ends the flow and closes the modal.
        home.modalWebView.callBridge("""{"method":"setDseStatus","data":{"accepted":true}}""")
        assertFalse(home.getIsDseChangedFlowActive())
        assertNull(home.modal)
    }

    @Test
    fun pageLoadingShowsProgressOnThePageOrInTheModal() {
        val home = AppTestSupport.startHome().get()
        val progress = home.findViewById<View>(R.id.pageLoadingProgressBar)
        // onStartPageLoad and onFinishPageLoad switch the activity's progress bar between VISIBLE
        // and GONE.
        home.onStartPageLoad(HOME_PAGE)
        assertEquals(View.VISIBLE, progress.visibility)
        home.onFinishPageLoad(HOME_PAGE)
        assertEquals(View.GONE, progress.visibility)
        // Stores opens as a modal. After its load finishes, the modal's own progress bar is GONE,
        // and so is its secure icon, where the club card modal used INVISIBLE.
        home.pageWebView.tapLink(STORES_PAGE)
        home.onFinishPageLoad(STORES_PAGE); idle()
        assertEquals(View.GONE, home.modal!!.requireView().findViewById<View>(R.id.modalLoadingProgressBar).visibility)
        assertEquals(View.GONE, home.modal!!.requireView().findViewById<View>(R.id.secure).visibility)
    }

    @Test
    fun backClosesDrawerThenGoesBackInPageThenPopsThenCloses() {
        val controller = AppTestSupport.startHome()
        val home = controller.get()
        home.tab(R.id.idDrawerButtonMore).performClick(); home.settle()
        // The first back press only closes the drawer, and the screen stays on moreFragment.
        home.onBackPressedDispatcher.onBackPressed(); home.settle()
        assertFalse(home.drawerOpen())
        assertEquals(R.id.moreFragment, home.nav.currentDestination?.id)

        // While the page has web history, back calls goBack on the page WebView once instead of
        // navigating.
        shadowOf(home.pageWebView).setCanGoBack(true)
        home.onBackPressedDispatcher.onBackPressed(); idle()
        assertEquals(1, shadowOf(home.pageWebView).goBackInvocations)
        shadowOf(home.pageWebView).setCanGoBack(false)

        // Without history, back pops to homeFragment. One more back press at home finishes the
        // activity.
        home.onBackPressedDispatcher.onBackPressed(); idle()
        assertEquals(R.id.homeFragment, home.nav.currentDestination?.id)
        assertFalse(home.isFinishing)
        home.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(home.isFinishing)
    }
}
