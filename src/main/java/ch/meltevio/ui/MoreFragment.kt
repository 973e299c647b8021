/*
 * Shows a web view inflated from the shared fragment layout and hands it to BasicFragment through
 * getWebView.
 */
package ch.meltevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.meltevio.R
import ch.meltevio.widget.MelteVioWebView

class MoreFragment : BasicFragment() {

    private var sharedWebView: MelteVioWebView? = null

    override fun getWebView(): MelteVioWebView? {
        return sharedWebView
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shared, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lookup runs before super.onViewCreated, so getWebView already returns the view while
        // the base class sets itself up.
        sharedWebView = view.findViewById(R.id.sharedWebView)
        super.onViewCreated(view, savedInstanceState)
    }
}
