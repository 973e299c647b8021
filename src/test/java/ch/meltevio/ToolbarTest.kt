/*
 * Exercises the home screen toolbar: search with live suggestions and submitted terms, the barcode
 * scanner round trip, sharing, and the stores action. It also covers which actions each page shows
 * and the dialogs of the version check. Actions are fired through the toolbar menu. The looper
 * then runs before the test reads the page WebView's URL, the current fragment or the started
 * intents. The scanner's cancel paths are checked on ScannerActivity itself.
 */
package ch.meltevio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ch.meltevio.AppTestSupport.idle
import ch.meltevio.AppTestSupport.loadedUrl
import ch.meltevio.AppTestSupport.modal
import ch.meltevio.AppTestSupport.modalWebView
import ch.meltevio.AppTestSupport.pageWebView
import ch.meltevio.AppTestSupport.settle
import ch.meltevio.activity.HomeActivity
import ch.meltevio.activity.ScannerActivity
import ch.meltevio.ui.UrlFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ToolbarTest : AppTest() {

    private fun HomeActivity.toolbar() = findViewById<Toolbar>(R.id.toolbar)
    /**
     * Menu items are looked up on every call, so visibility reads reflect the latest toolbar
     * update.
     */
    private fun HomeActivity.action(id: Int) = toolbar().menu.findItem(id)
    private fun HomeActivity.clickAction(id: Int) {
        toolbar().menu.performIdentifierAction(id, 0); idle()
    }
    /**
     * Search is a collapsible action whose expanded view is an EditText, so it must be expanded
     * before a term can be typed.
     */
    private fun HomeActivity.openSearch(): EditText {
        action(R.id.toolbarSearch).expandActionView(); idle()
        return action(R.id.toolbarSearch).actionView as EditText
    }

    @Test
    fun typedTermShowsSuggestionsAndATapOpensTheSearchPage() {
        val home = AppTestSupport.startHome().get()
        val field = home.openSearch()
        val list = home.findViewById<RecyclerView>(R.id.reyclerView)
        field.setText("harry")
        // Suggestions arrive asynchronously, so the test waits for the list to show and hold the
        // two entries expected for harry.
        AppTestSupport.waitFor { list.visibility == View.VISIBLE && list.adapter?.itemCount == 2 }
        home.settle()
        // Picking a suggestion loads the search page with the term URL-encoded, where a space
        // becomes %20. It also stores the term on the UrlFragment, copies it into the field and
        // hides the list.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()

        assertEquals("https://www.bookstore.example/de/suche/?q=harry%20potter", home.pageWebView.loadedUrl)
        assertEquals("harry potter", (home.currentFragment as UrlFragment).searchTerm)
        assertEquals("harry potter", field.text.toString())
        assertEquals(View.GONE, list.visibility)

        // Clearing the field empties the suggestion list.
        field.setText("")
        AppTestSupport.waitFor { list.adapter?.itemCount == 0 }
    }

    @Test
    fun submittedTermOpensTheSearchPageOrUpdatesTheShownOne() {
        val home = AppTestSupport.startHome().get()
        val field = home.openSearch()
        field.setText("hamlet")
        // The IME search action submits the typed term and makes the search page's UrlFragment
        // current.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle()
        val searchPage = home.currentFragment as UrlFragment
        assertEquals("https://www.bookstore.example/de/suche/?q=hamlet", searchPage.getWebView()!!.loadedUrl)

        // A second search while the search page is shown reuses that same fragment and reloads its
        // WebView with the new query.
        home.openSearch().setText("kochbuch")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle()
        assertTrue(searchPage === home.currentFragment)
        assertEquals("https://www.bookstore.example/de/suche/?q=kochbuch", searchPage.getWebView()!!.loadedUrl)
    }

    @Test
    fun scannedCodeOpensBarcodeSearchAndCancelDoesNothing() {
        val home = AppTestSupport.startHome().get()
        // Scan starts ScannerActivity for a result, with CAMERA as the request code.
        home.clickAction(R.id.toolbarScan)
        val scan = shadowOf(home).nextStartedActivityForResult
        assertEquals(ScannerActivity::class.java.name, scan.intent.component?.className)
        assertEquals(CAMERA, scan.requestCode)

        // A cancelled result with an empty barcode leaves the home page unchanged.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_CANCELED, Intent().putExtra(BARCODE, "")); idle()
        assertFalse(home.currentFragment is UrlFragment)
        assertEquals(HOME_PAGE, home.pageWebView.loadedUrl)

        // An accepted code loads the search page with the code as query and the barcode scan
        // search type.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(BARCODE, "9783161484100")); idle()
        assertEquals("https://www.bookstore.example/de/suche/?q=9783161484100&searchType=barcodescan", home.pageWebView.loadedUrl)
    }

    @Test
    fun scannerCancelsOnDeniedCameraCloseAndBack() {
        val denied = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        val permission = shadowOf(denied).lastRequestedPermission
        // -1 is PERMISSION_DENIED, and refusing the camera finishes the scanner with
        // RESULT_CANCELED and an empty barcode extra.
        denied.onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions, intArrayOf(-1))
        assertTrue(denied.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).resultCode)
        assertEquals("", shadowOf(denied).resultIntent.getStringExtra(BARCODE))

        val closed = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        // The close button and the back press also end the scanner with RESULT_CANCELED.
        closed.findViewById<View>(R.id.qrCodePageCloseButton).performClick()
        assertTrue(closed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).resultCode)

        val back = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        back.onBackPressedDispatcher.onBackPressed()
        assertTrue(back.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
    }

    @Test
    fun shareSendsThePageAndStoresOpensItsModalAndActionsHideWhereUseless() {
        val home = AppTestSupport.startHome().get()
        // Share opens a chooser that wraps an ACTION_SEND intent whose text is the current page
        // URL.
        home.clickAction(R.id.toolbarShare)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(HOME_PAGE, send.getStringExtra(Intent.EXTRA_TEXT))

        // Stores opens its page in the modal, which is closed again before the visibility checks.
        home.clickAction(R.id.toolbarStores)
        assertEquals(STORES_PAGE, home.modalWebView.loadedUrl)
        home.modal!!.requireView().findViewById<View>(R.id.cancelLabel).performClick(); idle()

        assertTrue(home.action(R.id.toolbarShare).isVisible)
        // On the watchlist tab share is hidden, while stores stays visible until updateToolbar
        // receives the stores page.
        home.findViewById<View>(R.id.idDrawerButtonWatchlist).performClick(); idle()
        assertFalse(home.action(R.id.toolbarShare).isVisible)
        assertTrue(home.action(R.id.toolbarStores).isVisible)
        home.updateToolbar(STORES_PAGE)
        assertFalse(home.action(R.id.toolbarStores).isVisible)
    }

    @Test
    fun versionCheckOffersUpgradeOrLocksTheApp() {
        val home = AppTestSupport.startHome().get()
        try {
            // Client version 5.5.0 gets a cancelable upgrade dialog. Its positive button opens a
            // market URI with the app's package id.
            home.customerViewModel.getClientVersionVerifyResponse("5.5.0")
            AppTestSupport.waitFor { ShadowDialog.getLatestDialog() != null }
            val upgrade = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(shadowOf(upgrade).isCancelable)
            upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
            assertEquals("market://details?id=ch.meltevio", shadowOf(home).nextStartedActivity.dataString)

            // 4.2.0 gets a non-cancelable lock dialog: its positive button leaves it showing, it
            // has no visible negative button, and the app is marked locked.
            home.customerViewModel.getClientVersionVerifyResponse("4.2.0")
            AppTestSupport.waitFor { ShadowDialog.getLatestDialog() != upgrade }
            val lock = ShadowDialog.getLatestDialog() as AlertDialog
            assertFalse(shadowOf(lock).isCancelable)
            lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
            assertTrue(lock.isShowing)
            assertNull(lock.getButton(AlertDialog.BUTTON_NEGATIVE).takeIf { it.visibility == View.VISIBLE })
            assertTrue(MainApplication.isVersionLocked())

            // A fresh HomeActivity shows a new dialog while the app is locked. A current version
            // clears the lock, and the test waits for that because the check is asynchronous.
            val again = AppTestSupport.startHome().get()
            assertTrue(ShadowDialog.getLatestDialog() != lock && ShadowDialog.getLatestDialog().isShowing)
            again.customerViewModel.getClientVersionVerifyResponse("6.0.4")
            AppTestSupport.waitFor { !MainApplication.isVersionLocked() }
        } finally {
            // The flag is reset so the lock doesn't outlast this test, even when an assertion
            // fails.
            MainApplication.setVersionIsLockedParam(false)
        }
    }
}
