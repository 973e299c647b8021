/*
 * Shows the home page in a web view. The inflated root view and the web view are kept in fields
 * and reused whenever the view is recreated, so inflation happens once per fragment instance. The
 * web view is looked up before super.onViewCreated, so getWebView already returns it during the
 * base class's handling, and the page is reloaded through setUrl on every resume.
 */
package ch.meltevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ch.meltevio.HOME_PAGE
import ch.meltevio.R
import ch.meltevio.widget.MelteVioWebView

class HomeFragment : BasicFragment() {

    private var sharedWebView: MelteVioWebView? = null
    var rootView: View? = null

    override fun getWebView(): MelteVioWebView? = sharedWebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A retained rootView is returned as is, so a later container argument is ignored.
        if (rootView == null) {
            rootView =  inflater.inflate(R.layout.fragment_shared, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (sharedWebView == null) {
            sharedWebView = view.findViewById(R.id.sharedWebView)
        }
        super.onViewCreated(view, savedInstanceState)
        // Set after super.onViewCreated, so the base class sees the previous url value during that
        // call.
        url = HOME_PAGE
    }

    override fun onResume() {
        super.onResume()
        setUrl()
    }
}
