/*
 * Shows the shared web view for a url and keeps a search term derived from it. Each time the term
 * is recomputed, it goes to the hosting activity if that activity implements UrlFragmentCallback.
 * onCreateView reads the url and the active tab from the arguments. onResume loads the url unless
 * it repeats the previous one, then marks the tab. updateUrl switches to a new search url.
 */
package ch.meltevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.meltevio.R
import ch.meltevio.extensions.getHostingActivity
import ch.meltevio.utils.UrlUtil
import ch.meltevio.widget.MelteVioWebView

class UrlFragment : BasicFragment() {
    interface UrlFragmentCallback {
        fun refreshSearchTerm(query: String)
    }
    private var sharedWebView: MelteVioWebView? = null
    var rootView: View? = null
    var searchTerm: String = ""
        private set
    private var callback: UrlFragmentCallback? = null
    /**
     * Cleared only in onCreateView for a repeated url; onResume sets it back to true, so exactly
     * one reload is skipped.
     */
    private var updateScreen = true

    override fun getWebView(): MelteVioWebView? {
        return sharedWebView
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shared, container, false)
        }

        activeButton = arguments?.getString("activeTab") ?: ""

        // Arguments are read only while no search term exists; once a term is set, the current url
        // stays in place.
        if(searchTerm.isBlank()) {
            val url = arguments?.getString("url") ?: ""
            // The same url again: skip the reload in onResume
            if(!url.isNullOrBlank() && url == this.url) updateScreen = false
            this.url = url
        }

        updateSearchTerm()
        return rootView
    }

    fun updateSearchTerm(newUrl: String? = null) {
        // The passed url counts only if it is a search url; otherwise the term comes from the
        // stored url, which updateUrl has just replaced.
        searchTerm = if(!newUrl.isNullOrBlank() && UrlUtil.isSearchUrl(newUrl)) {
            UrlUtil.getSearchTermFromUrl(newUrl)
        } else {
            UrlUtil.getSearchTermFromUrl(url)
        }
        // The callback is looked up again on each call, so it follows the current activity.
        callback = requireActivity() as? UrlFragmentCallback
        callback?.refreshSearchTerm(searchTerm)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (sharedWebView == null) {
            sharedWebView = view.findViewById(R.id.sharedWebView)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if(updateScreen) {
            setUrl()
        }
        updateScreen = true

        if (activeButton?.isNotBlank() == true) {
            getHostingActivity()?.setActiveButtonFromUrlFragment(activeButton!!)
        }
    }

    /*
    * Loads the given search url, if any, and refreshes the screen.
    */
    fun updateUrl(searchUrl: String? = null) {
        if(!searchUrl.isNullOrBlank()) {
            url = searchUrl
            updateSearchTerm()
        }
        // setUrl runs even for a blank searchUrl, which reloads the current url.
        setUrl()
    }
}
