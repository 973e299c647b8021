/*
 * Bridges WebView chrome events to a WebViewCallback. JavaScript alerts become native alerts,
 * fullscreen views are handed to the callback along with an orientation request, and file-chooser
 * requests open the system content picker. The fullscreen state (customView, its callback and the
 * saved system UI visibility) is filled by onShowCustomView and cleared by onHideCustomView. For
 * uploads, the page's callback is stored on the hosting HomeActivity before the picker starts.
 */
package ch.meltevio.widget

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import ch.meltevio.R
import ch.meltevio.activity.HomeActivity

internal class MelteVioChromeClient(val webViewCallback: WebViewCallback?) : WebChromeClient() {

    private var customViewCallback: CustomViewCallback? = null
    private var originalSystemUiVisibility: Int = 0
    private var customView: View? = null

    /**
     * Confirming at once lets the page's script continue without waiting for the native alert to
     * close; returning true stops WebView from showing its own dialog.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        webViewCallback?.onAlert(R.string.js_alert_title, message ?: "", R.string.ok)
        result?.confirm()
        return true
    }

    override fun onHideCustomView() {
        webViewCallback?.onPortraitOrientationRequested(customView, originalSystemUiVisibility)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second show while a view is active hides the current view and ignores the new one.
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = view
        customViewCallback = callback
        // The visibility is read only when the callback is a HomeActivity; otherwise 0 is saved
        // and passed back on hide.
        originalSystemUiVisibility = (webViewCallback as? HomeActivity)?.window?.decorView?.systemUiVisibility ?: 0
        webViewCallback?.onLandscapeOrientationRequested(view)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?): Boolean {
        // cancel a pending upload before starting a new one
        (webView?.context as? HomeActivity)?.takeIf { it.mUploadMessage != null }?.apply { mUploadMessage?.onReceiveValue(null) }
        (webView?.context as? HomeActivity)?.apply { mUploadMessage = filePathCallback }

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        (webView?.context as? HomeActivity)?.let {
            // The picker starts from the current fragment, so the result with request code 444
            // goes to that fragment; with no fragment nothing starts, yet true is still returned.
            it.currentFragment
                ?.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 444)
        }
        return true
    }
}
