/*
 * Contract the host implements for MelteVioWebView and MelteVioChromeClient: page loading events,
 * routing of URLs to tabs, drawer or external browser, modal and privacy-change state queried
 * while URLs are handled, and fullscreen orientation requests.
 */
package ch.meltevio.widget

import android.net.Uri
import android.view.View

interface WebViewCallback {
    fun onUpdateDrawerFromUrl(url: String)
    fun onPageUrlPushed(url: String)
    fun onOpenUrlInExternalBrowser(uri: Uri)
    fun onWebViewScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int)
    fun onPortraitOrientationRequested(callerView: View?, systemUiVisibility: Int)
    fun onLandscapeOrientationRequested(callerView: View?)
    fun isDrawerOpen(): Boolean
    fun onStartPageLoad(url: String)
    fun onFinishPageLoad(url: String)
    fun getIsModalShown(): Boolean
    fun isInShoppingCartModal(): Boolean
    fun getIsDseChangedFlowActive(): Boolean
    fun setIsDseChangedFlowActive(isDseFlowActive: Boolean)
    fun forceRefreshIfTabIsProfile()
    /**
     * The title defaults to null, and the shown callers pass only the URL.
     */
    fun onBottomTabChanged(url: String, title: String? = null)
    fun onAlert(alertTitle: Int, alertMessage: String, buttonText: Int) // from js
}
