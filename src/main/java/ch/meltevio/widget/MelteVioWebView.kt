/*
 * Custom WebView that enables JavaScript and storage, installs MelteVioChromeClient and a
 * WebViewClient, and sends every navigation decision through handleUrlOverriding to a
 * WebViewCallback, usually the hosting Context. startPageUrl holds the last non-script URL passed
 * to loadUrl. Start and finish events reach the callback only for that URL, or for that URL
 * without its trailing slash. initCallbacks must run before pages load because it wires the
 * callback, the JavaScript bridge and both clients; until then webViewCallback is null and all
 * callback calls are skipped. Detaching removes the JavaScript bridge and clears the reload flag.
 */
package ch.meltevio.widget

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.findNavController

import ch.meltevio.extensions.addDestinationProgrammatically
import ch.meltevio.model.method.JSMethodCallbackHandler
import ch.meltevio.utils.UrlUtil
import ch.meltevio.utils.appUserAgent

import timber.log.Timber

class MelteVioWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = 0
): WebView(context, attrs, defStyleAttr) {

    /**
     * Set only by initCallbacks, and only when the context implements WebViewCallback; while null,
     * every callback call here does nothing.
     */
    private var webViewCallback: WebViewCallback? = null
    private var stopwatchTimestamp = 0L

    /**
     * Compared against URLs in the load listeners, so it decides which page start and finish
     * events are reported.
     */
    var startPageUrl: String = ""
        private set
    /**
     * This class only ever sets it to false: on each new page load and on detach.
     */
    var shouldReloadWebViewNotDetached: Boolean = false

    /**
     * A context that implements neither interface still gets settings and clients, but no callback
     * and no JavaScript bridge.
     */
    fun initCallbacks(context: Context?) {
        if (context is WebViewCallback) {
            webViewCallback = context
        }
        if (context is JSMethodCallbackHandler) {
            attachJavaScriptInterface(context)
        }
        initWebView()
    }

    /**
     * Sets :
     * - webView settings
     * - WebChromeClient - handle output from js
     * - WebViewClient - handle navigation
     */
    private fun initWebView() {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.userAgentString = appUserAgent

        // The chrome client keeps the callback captured here, so this must run after
        // webViewCallback is assigned in initCallbacks.
        webChromeClient = MelteVioChromeClient(webViewCallback)
        webViewClient = object : WebViewClient() {
            // Load errors count as a finish of the start page, so the callback's loading state
            // ends even when the page fails.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                updatePageLoadingListenerOnFinishPageLoad(request?.url.toString())
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                updatePageLoadingListenerOnFinishPageLoad(request?.url.toString())
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                updatePageLoadingListenerOnStartPageLoad(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Bottom padding is injected only when the load progress reads 100 at finish time.
                if (progress == 100) {
                    applyEdgeToEdgeBottomPadding()
                }

                updatePageLoadingListenerOnFinishPageLoad(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Any navigation out of the page first ends the loading state for the start page,
                // before routing decides what happens.
                updatePageLoadingListenerOnFinishPageLoad(startPageUrl)

                val isRedirect = request.isRedirect
                val url = request.url.toString()

                Timber.d("shouldOverrideUrlLoading URL: $url")

                return handleUrlOverriding(url, isRedirect)
            }

            // String overload, called by WebView versions older than API 24; a missing original
            // URL together with a URL different from startPageUrl is taken as a redirect.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.d("shouldOverrideUrlLoading24 URL: $url")

                // Null means unknown; handleUrlOverriding only tests for true, so null and false
                // act alike.
                var isRedirect: Boolean? = null

                if (view?.originalUrl == null && startPageUrl != url) {
                    updatePageLoadingListenerOnFinishPageLoad(startPageUrl)
                    isRedirect = true
                }

                return handleUrlOverriding(url, isRedirect)
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                Timber.d("doUpdateVisitedHistory URL: $url, isReload:$isReload, obj: $this")
            }
        }
    }

    /**
     * True means the app takes over the URL and WebView must not load it; false lets WebView load
     * it. Branches are checked in order, so earlier ones win. For example, a login URL on the
     * shop's own host is not external and not a payment URL, so it switches the bottom tab and
     * returns true. Any exception results in false, letting the URL load.
     */
    private fun handleUrlOverriding(url: String?, isRedirect: Boolean? = null): Boolean {
        Timber.d("handleUrlOverriding URL: $url, isRedirect:${isRedirect == true}")
        return try {
            when {
                // While the privacy-change flow is active, every navigation is swallowed.
                webViewCallback?.getIsDseChangedFlowActive() == true -> true

                url == null -> false

                // Checked before the payment rule; externalLinkHandler itself lets payment URLs
                // through, so they reach the next branch and load in place.
                externalLinkHandler(url) -> true

                UrlUtil.isUrlExternalPayment(url) -> false

                // Reaching here means the flow is inactive or there is no callback; the false
                // check skips starting the flow when the callback is null.
                UrlUtil.isUrlPrivacyPolicyChangePage(url) -> {
                    if (webViewCallback?.getIsDseChangedFlowActive() == false) {
                        webViewCallback?.setIsDseChangedFlowActive(true)
                        webViewCallback?.onBottomTabChanged(url)
                    }
                    true
                }

                // Logout loads in place after the callback is asked to refresh the profile tab.
                UrlUtil.isUrlLogoutPage(url) -> {
                    webViewCallback?.forceRefreshIfTabIsProfile()
                    false
                }

                UrlUtil.isUrlLoginPage(url) -> {
                    webViewCallback?.onBottomTabChanged(url)
                    true
                }

                UrlUtil.isUrlClubCardPage(url) -> {
                    webViewCallback?.onBottomTabChanged(url)
                    true
                }

                UrlUtil.isUrlStoresPage(url) -> {
                    webViewCallback?.onBottomTabChanged(url)
                    true
                }

                UrlUtil.isUrlOneOfTabPages(url) -> {
                    // The basket page loads inside a shown modal; every other tab URL switches the
                    // bottom tab instead.
                    if (webViewCallback?.getIsModalShown() == true && UrlUtil.isUrlBasketPage(url)) {
                        false
                    } else {
                        webViewCallback?.onBottomTabChanged(url)
                        true
                    }
                }

                (webViewCallback?.getIsModalShown() == true || isRedirect == true) -> {
                    // Inside a modal, or on a redirect, the remaining URLs load in place rather
                    // than opening a new destination.
                    false
                }

                else -> {
                    // Other URLs become a new navigation destination, and the drawer is synced to
                    // them. findNavController throws when the view has no NavController; the catch
                    // below turns that into false.
                    updatePageLoadingListenerOnFinishPageLoad(startPageUrl)

                    webViewCallback?.onUpdateDrawerFromUrl(url)
                    findNavController().addDestinationProgrammatically(url)

                    true
                }
            }
        } catch (err: Exception) {
            Timber.e(err)
            false
        }
    }

    /**
     * A host that differs from the host of UrlUtil.generateWebApiUrl() and is not a payment URL
     * opens in the external browser, unless the cart modal is shown, where false lets it load in
     * place. Parse failures are logged and give false.
     */
    private fun externalLinkHandler(url: String): Boolean {
        try {
            // determine which links to handle differently
            val uri = Uri.parse(url)
            val host = uri.host
            val domain = Uri.parse(UrlUtil.generateWebApiUrl()).host
            val isExternalUrl = host != domain
            val isNotExternalPaymentUrl = !UrlUtil.isUrlExternalPayment(url)
            if (isExternalUrl && isNotExternalPaymentUrl) {
                return if (webViewCallback?.isInShoppingCartModal() == true) {
                    false
                } else {
                    webViewCallback?.onOpenUrlInExternalBrowser(uri)

                    true
                }
            }
        } catch (err: Exception) {
            Timber.e(err)
        }
        return false
    }

    // javascript:(function ignore
    override fun loadUrl(url: String) {
        Timber.d("loadUrl $this, $url")

        if (url.isBlank() || startPageUrl.isBlank() || url != startPageUrl) {
            if (!url.startsWith("javascript:(function")) {
                startPageUrl = url
                shouldReloadWebViewNotDetached = false // flagged as not reload pending
            }
        } else {
            updatePageLoadingListenerOnFinishPageLoad(url)
            return
        }

        stopwatchTimestamp = System.currentTimeMillis()
        super.loadUrl(url)
        // Reported after the load begins; an injected snippet matches startPageUrl only if the
        // strings are identical.
        updatePageLoadingListenerOnStartPageLoad(url)
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        webViewCallback?.onWebViewScrollChanged(x, y, oldX, oldY)
    }

    fun attachJavaScriptInterface(jsMethodCallbackHandler: JSMethodCallbackHandler) {
        // The name must match the one passed to removeJavascriptInterface in
        // detachJavaScriptInterface.
        addJavascriptInterface(WebAppInterface(jsMethodCallbackHandler), "JSInterface")
    }

    fun detachJavaScriptInterface() {
        removeJavascriptInterface("JSInterface")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        shouldReloadWebViewNotDetached = false // flagged as not reload pending after detach
        detachJavaScriptInterface()
    }

    private fun updatePageLoadingListenerOnFinishPageLoad(url: String?) {
        if (startPageUrl == url || startPageUrl == "$url/") {
            Timber.d("onFinishPageLoad $this")
            webViewCallback?.onFinishPageLoad(url!!)
        }
    }

    private fun updatePageLoadingListenerOnStartPageLoad(url: String?) {
        if (startPageUrl == url || startPageUrl == "$url/") {
            Timber.d("onStartPageLoad $this")
            webViewCallback?.onStartPageLoad(url!!)
        }
    }

    override fun reload() {
        super.reload()
        // Reload also returns the view to the top.
        scrollTo(0, 0)
    }

    fun deleteCookiesAndReload(onCookiesRemoved: () -> Unit) {
        // Removes all cookies and calls onCookiesRemoved from CookieManager's completion callback;
        // any reload is left to that lambda.
        CookieManager.getInstance().removeAllCookies { onCookiesRemoved() }
    }

    /**
     * Padding in CSS px equals a 55 dp tab bar plus the navigation bar inset, divided by density.
     * For example, density 3 and a 144 px inset give 165 + 144 = 309 px, which becomes 103 px. The
     * listener reapplies the padding whenever insets change.
     */
    private fun applyEdgeToEdgeBottomPadding() {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val screenDensity = resources.displayMetrics.density

            val tabBarHeight = (55 * screenDensity).toInt()
            val totalBottomPadding = tabBarHeight + systemBarsInsets.bottom

            evaluateJavascript("javascript:(function(){ document.body.style.paddingBottom = '${(totalBottomPadding / screenDensity).toInt()}px'})();",
                null
            )

            insets
        }

        // Applies the current insets right away, since the listener runs only on the next inset
        // dispatch.
        val insets = ViewCompat.getRootWindowInsets(this)
        insets?.let {
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val screenDensity = resources.displayMetrics.density

            val tabBarHeight = (55 * screenDensity).toInt()
            val totalBottomPadding = tabBarHeight + systemBarsInsets.bottom

            evaluateJavascript("javascript:(function(){ document.body.style.paddingBottom = '${(totalBottomPadding / screenDensity).toInt()}px'})();",
                null
            )
        }
    }
}
