/*
 * Extension helpers that push a UrlFragment destination onto the navigation graph at runtime,
 * fetch the hosting HomeActivity from a fragment, and cut a URL string down to its path or
 * authority.
 */
package ch.meltevio.extensions

import android.net.Uri

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.get

import ch.meltevio.R
import ch.meltevio.activity.HomeActivity
import ch.meltevio.ui.UrlFragment

import timber.log.Timber

/**
 * Id for the next runtime destination; it counts down from 9999 after each successful navigation.
 */
private var fId = 9999

fun NavController.addDestinationProgrammatically(destinationUrl : String, activeTab: String? = null) {
    try {
        // Reuse the destination if it was already added to the graph
        val existingDestination = try { graph.findNode(fId) } catch (e: Exception) { null }
        
        // A node already exists when an earlier call added it but navigation threw, leaving the
        // counter unchanged.
        if (existingDestination == null) {
            val fragmentDestination = navigatorProvider[FragmentNavigator::class].createDestination()
            fragmentDestination.id = fId
            fragmentDestination.setClassName(UrlFragment::class.qualifiedName!!)
            graph.addDestination(fragmentDestination)
        }

        val options = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_from_right)
            .setExitAnim(R.anim.slide_out_to_left)
            .setPopEnterAnim(R.anim.slide_in_from_left)
            .setPopExitAnim(R.anim.slide_out_to_right)
            .build()
        // The first call navigates to id 9999 with "url" and "activeTab" arguments, then the
        // counter becomes 9998.
        navigate(fId, bundleOf("url" to destinationUrl, "activeTab" to activeTab), options)
        fId--
    } catch (e: Exception) {
        Timber.e("NavController addDestinationProgrammatically failed: ${e.message}")
        // Fallback to regular navigation if dynamic navigation fails
        try {
            navigate(R.id.urlFragment, bundleOf("url" to destinationUrl, "activeTab" to activeTab))
        } catch (fallbackException: Exception) {
            Timber.e("Fallback navigation also failed: ${fallbackException.message}")
        }
    }
}

fun Fragment.getHostingActivity(): HomeActivity? {
    return if (requireActivity() is HomeActivity) {
        requireActivity() as HomeActivity
    } else {
        null
    }
}

fun String.getPathFromUrl(): String {
    return try {
        val uri = Uri.parse(this)
        // For http or https this is the path, otherwise the authority, and the whole string when
        // that part is null.
        if (uri.scheme?.startsWith("http") == true) {
            uri.path ?: this
        } else {
            uri.authority ?: this
        }
    } catch (e: Exception) {
        Timber.e(e)
        this
    }
}
