/*
 * Drives the app's JavaScript bridge and web chrome callbacks under Robolectric and checks how the
 * home screen responds. Each test runs after AppTest's setup has pointed the app at ShopApiStub
 * and reset the customer, rating and document state, then starts a home activity through
 * AppTestSupport. Page calls are played with callBridge, which hands the JSON to the bridge and
 * idles the main looper so their effects can be asserted at once. Dialogs and toasts are read from
 * Robolectric's shadows, which keep the latest one shown.
 */
package ch.meltevio

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import ch.meltevio.AppTestSupport.callBridge
import ch.meltevio.AppTestSupport.idle
import ch.meltevio.AppTestSupport.pageWebView
import ch.meltevio.utils.InjectorUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BridgeTest : AppTest() {
    /**
     * The cast fails the test when the latest dialog is not an AppCompat AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Reads the text of android.R.id.message; the !! fails the test when the dialog has no message
     * view.
     */
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun titleAndBadgesFollowThePage() {
        val home = AppTestSupport.startHome().get()
        val page = home.pageWebView
        page.callBridge("""{"method":"setTitle","data":{"title":"Neuheiten"}}""")
        assertEquals("Neuheiten", home.findViewById<Toolbar>(R.id.toolbar).title)

        page.callBridge("""{"method":"setBasketCount","data":{"count":3}}""")
        page.callBridge("""{"method":"setWishlistCount","data":{"count":5}}""")
        val basket = home.findViewById<TextView>(R.id.basketBadge)
        val wishlist = home.findViewById<TextView>(R.id.watchlistBadge)
        assertEquals(View.VISIBLE, basket.visibility)
        assertEquals("3", basket.text)
        assertEquals("5", wishlist.text)
        // A count of 0 hides the basket badge instead of showing "0".
        page.callBridge("""{"method":"setBasketCount","data":{"count":0}}""")
        assertEquals(View.GONE, basket.visibility)

        // An unknown method and text that is not JSON are both ignored: the title keeps its
        // earlier value, and the test would also fail if either call threw.
        page.callBridge("""{"method":"setUnknown","data":{"title":"x"}}""")
        page.callBridge("""not json""")
        assertEquals("Neuheiten", home.findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun customerShowsProfileBadgeAndEmptyCustomerLogsOut() {
        val home = AppTestSupport.startHome().get()
        val page = home.pageWebView
        // The wishlist count is set first so the logout below can be seen hiding its badge.
        page.callBridge("""{"method":"setWishlistCount","data":{"count":2}}""")
        // A customer with a customerNr shows the profile badge and its done mark, and the clubNr
        // makes the view model report a club member.
        page.callBridge("""{"method":"setCustomer","data":{"customer":{"customerNr":"42","clubNr":"7"}}}""")
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.profileBadge).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.profileBadgeDone).visibility)
        assertFalse(home.isUserLoggedOut)
        assertTrue(home.customerViewModel.isClubMember())

        // An empty customer counts as logged out and hides both badges. The page reloads may not
        // be done when callBridge returns, so waitFor polls until the shadow counts two.
        page.callBridge("""{"method":"setCustomer","data":{"customer":{}}}""")
        assertTrue(home.isUserLoggedOut)
        assertEquals(View.GONE, home.findViewById<View>(R.id.profileBadge).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.watchlistBadge).visibility)
        AppTestSupport.waitFor { shadowOf(page).reloadInvocations == 2 }
    }

    @Test
    fun epoqSessionIsKeptForSearchSuggestions() {
        val home = AppTestSupport.startHome().get()
        // The session id ends up in the customer repository's epoqSession LiveData.
        home.pageWebView.callBridge("""{"method":"setEpoqSession","data":{"sessionId":"s-17"}}""")
        assertEquals("s-17", InjectorUtils.customerRepository.epoqSession.value)
    }

    @Test
    fun transferredDocumentOpensInAViewerOrTellsWhyNot() {
        val home = AppTestSupport.startHome().get()
        // The payload is the text "%PDF-1.4" in Base64, so the written file can be compared as
        // text.
        val data = Base64.encodeToString("%PDF-1.4".toByteArray(), Base64.NO_WRAP)
        home.pageWebView.callBridge("""{"method":"transferDocument","data":{"document":{"mimeType":"application/pdf","fileName":"r1.pdf","dataBase64":"$data"}}}""")
        // The document is written to cache/pdfs under its file name and opened with ACTION_VIEW
        // through a content URI. The stored invoice is empty again once the looper has run.
        val view = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("content://ch.meltevio/pdfs/r1.pdf"), view.data)
        assertEquals("%PDF-1.4", File(home.cacheDir, "pdfs/r1.pdf").readText())
        idle()
        assertTrue(home.customerViewModel.invoice.value!!.isEmptyInvoiceDocument())

        // An empty file name shows the download error toast instead of opening a viewer.
        home.pageWebView.callBridge("""{"method":"transferDocument","data":{"document":{"mimeType":"application/pdf","fileName":"","dataBase64":"$data"}}}""")
        assertEquals(home.getString(R.string.invoice_download_error), ShadowToast.getTextOfLatestToast())

        // checkActivities(true) makes Robolectric throw when no activity resolves a started
        // intent, so the third document shows the missing-app message.
        shadowOf(home.application).checkActivities(true)
        home.pageWebView.callBridge("""{"method":"transferDocument","data":{"document":{"mimeType":"application/pdf","fileName":"r2.pdf","dataBase64":"$data"}}}""")
        assertEquals(home.getString(R.string.invoice_missing_app_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ratingDialogRatesOrIsNeverAskedAgain() {
        val home = AppTestSupport.startHome().get()
        home.pageWebView.callBridge("""{"method":"askForAppRating","data":{"message":"Gefällt es Ihnen?"}}""")
        val dialog = latestDialog()
        assertEquals("Gefällt es Ihnen?", dialog.message())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("market://details?id=ch.meltevio", shadowOf(home).nextStartedActivity.dataString)

        home.pageWebView.callBridge("""{"method":"askForAppRating","data":{"message":"Noch einmal?"}}""")
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
        // After the negative button, a later request shows no new dialog, so the latest dialog
        // still holds the second message.
        home.pageWebView.callBridge("""{"method":"askForAppRating","data":{"message":"Und jetzt?"}}""")
        assertEquals("Noch einmal?", latestDialog().message())
    }

    @Test
    fun pageAlertFileInputAndFullScreenVideo() {
        val home = AppTestSupport.startHome().get()
        val page = home.pageWebView
        val chrome = shadowOf(page).webChromeClient
        // Called with a null JsResult; the app shows its own AlertDialog titled js_alert_title
        // with the page's text.
        chrome.onJsAlert(page, HOME_PAGE, "Gespeichert", null)
        assertEquals(home.getString(R.string.js_alert_title), (latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle))!!.text)
        assertEquals("Gespeichert", latestDialog().message())

        // chosen starts as an empty array, not null, so the later assertNull proves that the
        // cancel path delivered null.
        var chosen: Array<Uri>? = arrayOf()
        // The chooser is started for a result as an ACTION_CHOOSER wrapping ACTION_GET_CONTENT.
        chrome.onShowFileChooser(page, ValueCallback { chosen = it }, null)
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        assertEquals(Intent.ACTION_GET_CONTENT, (request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        // receiveResult feeds the pending request back into the activity; the picked URI reaches
        // the callback and mUploadMessage is cleared.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/photo.jpg")))
        assertEquals(listOf(Uri.parse("content://files/photo.jpg")), chosen?.toList())
        assertNull(home.mUploadMessage)
        chrome.onShowFileChooser(page, ValueCallback { chosen = it }, null)
        // A cancelled pick passes null to the callback and also clears the pending upload
        // callback.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(chosen)
        assertNull(home.mUploadMessage)

        val video = FrameLayout(home)
        // Showing a custom view attaches it to the decor view and switches to sensor landscape;
        // hiding it detaches the view and returns to portrait.
        chrome.onShowCustomView(video, null as WebChromeClient.CustomViewCallback?)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.requestedOrientation)
        assertEquals(home.window.decorView, video.parent)
        chrome.onHideCustomView()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.requestedOrientation)
        assertNull(video.parent)
    }
}
