/*
 * Data-binding adapters that let layouts load an image from a url and toggle a view's visibility
 * through bound attributes.
 */
package ch.meltevio.utils

import android.view.View
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.squareup.picasso.Picasso

import kotlin.math.roundToInt

/**
 * Both attributes must be set on the view. The dimension is rounded to whole pixels and used as
 * both width and height, with the image fitted inside that square.
 */
@BindingAdapter(value = ["url", "dimenRes"], requireAll = true)
fun bindImageFromUrl(view: ImageView, url: String?, dimenRes: Float) {
    // A null or blank url leaves the view's current image untouched.
    if (!url.isNullOrBlank()) {
        val size = dimenRes.roundToInt()
        Picasso.get()
                .load(url)
                .resize(size, size)
                .centerInside()
                .into(view)
    }
}

@BindingAdapter("isVisible")
fun bindIsVisible(view: View, isVisible: Boolean) {
    view.visibility = if (isVisible) {
        View.VISIBLE
    } else {
        // GONE, not INVISIBLE, so a hidden view also gives up its layout space.
        View.GONE
    }
}
