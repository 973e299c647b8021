/*
 * Shows a page in a shared web view that BasicFragment drives. The fragment keeps its inflated
 * layout and web view when its view is recreated. It reads the target url from its arguments once
 * the view exists, and loads that url each time it resumes.
 */
package ch.meltevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ch.meltevio.R
import ch.meltevio.widget.MelteVioWebView

class WishlistFragment : BasicFragment() {

    private var sharedWebView: MelteVioWebView? = null
    var rootView: View? = null


    override fun getWebView(): MelteVioWebView? = sharedWebView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Reusing the cached root view means a return to this fragment keeps the existing web view
        // and its page instead of inflating a new one.
        if (rootView == null)
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_shared, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Set before the super call so that getWebView() already returns the view while the base
        // class runs onViewCreated.
        if (sharedWebView == null) {
            sharedWebView = view.findViewById(R.id.sharedWebView)
        }

        super.onViewCreated(view, savedInstanceState)

        // A missing bundle or missing key falls back to an empty url, which is stored in the base
        // class property.
        val url = arguments?.getString("url") ?: ""
        this.url = url

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, after onViewCreated has stored the url.
        setUrl()

    }

}
