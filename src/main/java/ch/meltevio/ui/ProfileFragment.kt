/*
 * Shows the shared web view layout and loads the url given in its arguments. The root view and the
 * web view are kept across view recreation. The url is stored in onViewCreated, and setUrl runs on
 * every onResume, so the page loads again each time the screen resumes.
 */
package ch.meltevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.meltevio.R
import ch.meltevio.widget.MelteVioWebView

class ProfileFragment : BasicFragment() {

    private var sharedWebView: MelteVioWebView? = null
    var rootView: View? = null

    override fun getWebView(): MelteVioWebView? {
        return sharedWebView
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the earlier root view keeps the same web view instance instead of inflating a
        // new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shared, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (sharedWebView == null) {
            sharedWebView = view.findViewById(R.id.sharedWebView)
        }
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString("url")
        // Missing arguments or a missing "url" key both give an empty string.
        this.url = url ?: ""
    }

    override fun onResume() {
        super.onResume()
        setUrl()
    }
}
