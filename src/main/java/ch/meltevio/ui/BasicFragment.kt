/*
 * A base fragment for screens that show a web view supplied by a subclass. It loads its url when
 * it differs from the last history entry and keeps the activity toolbar in step with that url. It
 * watches the shared customer data and, after a 100 ms delay, either reloads the page when the
 * login state changed or a refresh was forced, or reopens the profile tab. onStop cancels any
 * pending refresh, and file chooser results are passed to the hosting activity's pending upload
 * callback.
 */
package ch.meltevio.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import ch.meltevio.extensions.getHostingActivity
import ch.meltevio.model.Page
import ch.meltevio.utils.UrlUtil
import ch.meltevio.widget.MelteVioWebView

abstract class BasicFragment : Fragment() {

    val customerViewModel: CustomerViewModel by activityViewModels()
    var url : String = ""
    var title : String = ""
    /**
     * The login state last acted on. It is null until onCreate copies it from the hosting
     * activity, and the customer observer compares new values against it.
     */
    private var isUserLoggedOut: Boolean? = null
    var activeButton: String? = null
    private var refreshRunnable : Runnable? = null
    /**
     * Bound to the main looper, so queued refreshes run on the UI thread, where the web view is
     * used.
     */
    private val handler = Handler(Looper.getMainLooper())

    // When set, the customer observer forces a single webview refresh
    // and then resets this flag.
    var forceRefresh : Boolean? = null

    /**
     * Every use is null-safe, so returning null just skips the web view steps.
     */
    abstract fun getWebView() : MelteVioWebView?

    protected fun setUrl() {
        customerViewModel.initialLogin()
        getWebView()?.apply {
            // Compares the url with the last url taken from the back-forward list, so an unchanged
            // page is not loaded again.
            if (this@BasicFragment.url != UrlUtil.getWebViewHistoryLastUrl(this.copyBackForwardList())) {
                loadUrl(this@BasicFragment.url)
            }
        }
        getHostingActivity()?.updateToolbar(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isUserLoggedOut = getHostingActivity()?.isUserLoggedOut
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getWebView()?.initCallbacks(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // distinctUntilChanged passes on only customer values that differ from the previous one.
        // Tying the observer to viewLifecycleOwner removes it with the view.
        getHostingActivity()?.customerViewModel?.customer?.distinctUntilChanged()?.observe(viewLifecycleOwner, {
            // When the activity or its value is missing, the user counts as logged out.
            val userLoggedOut = getHostingActivity()?.isUserLoggedOut ?: true
            // Reload when the login state changed (except on the profile and club pages) or a refresh was forced
            if ((this !is ProfileFragment && !UrlUtil.isUrlClubWeltPage(url) && isUserLoggedOut != userLoggedOut) || forceRefresh == true) {
                refreshRunnable = Runnable {
                    // A forced refresh clears the flag but keeps the stored login state. A real
                    // login change that happens at the same time is therefore still seen as a
                    // change on a later emission.
                    if (forceRefresh == true) {
                        forceRefresh = null
                    } else {
                        isUserLoggedOut = userLoggedOut
                    }
                    getWebView()?.reload()
                }
                if (refreshRunnable != null) {
                    // The runnable is kept in a field so that onStop can remove it before the
                    // delay runs out.
                    handler.postDelayed(refreshRunnable!!, 100)
                }
            } else if (this is ProfileFragment && getHostingActivity()?.forceRefreshProfilePage == true) {
                getHostingActivity()?.forceRefreshProfilePage = false
                refreshRunnable = Runnable {
                    isUserLoggedOut = userLoggedOut
                    (getHostingActivity())?.onBottomTabChanged(UrlUtil.generateUrlForPage(Page.MyProfile))
                }
                if (refreshRunnable != null) {
                    handler.postDelayed(refreshRunnable!!, 100)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title and menu icons are refreshed on every resume because the hosting
        // activity is shared by the fragments.
        getHostingActivity()?.updateToolbarTitle(title)
        getHostingActivity()?.hideMenuClubIcon(url)
        getHostingActivity()?.hideMenuStoresIcon(url)
        getHostingActivity()?.hideShareIcon(url)
    }



    override fun onStop() {
        if (refreshRunnable != null) {
            // Removing the pending refresh stops a reload or tab switch from running after the
            // fragment has stopped.
            handler.removeCallbacks(refreshRunnable!!)
            refreshRunnable = null
        }
        getWebView()?.stopLoading()
        super.onStop()
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 444 is the file chooser request code
        if (requestCode == 444) {
            // Hand the chosen file back to the pending web upload callback
            if (getHostingActivity()?.mUploadMessage == null) {
                // With no pending callback, there is nothing to deliver the result to.
                return
            }
            var results: Array<Uri>? = null
            val dataString = data?.dataString
            // A cancel, or a result without a data string, hands the callback null.
            if (dataString != null && resultCode == Activity.RESULT_OK) {
                val result = Uri.parse(dataString)
                results = arrayOf(result)
            }
            getHostingActivity()?.mUploadMessage?.onReceiveValue(results)
            // The callback is cleared after one value, so a later result cannot reach it again.
            getHostingActivity()?.mUploadMessage = null
        } else {
            // Other request codes get the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


}
