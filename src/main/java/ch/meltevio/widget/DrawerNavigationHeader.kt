/*
 * A drawer menu header with three rows: back to start, back to the previous menu, and a "show all"
 * row. The rows are looked up in onFinishInflate, so setPreviousTitle works only after inflation.
 * setPreviousTitle sets each row's visibility and text. It builds the show-all text from a string
 * resource and enlarges the embedded value through increaseFontSizeForPath.
 */
package ch.meltevio.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ch.meltevio.MainApplication
import ch.meltevio.R
import java.util.Locale

class DrawerNavigationHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var backToStartMenu: View
    private lateinit var backToPreviousMenu: View
    private lateinit var allArticleMenuItem: View

    /**
     * Assigns the lateinit fields. Calling setPreviousTitle before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        backToStartMenu = findViewById(R.id.backToStartMenu)
        backToPreviousMenu = findViewById(R.id.backToPreviousMenu)
        allArticleMenuItem = findViewById(R.id.allArticleMenuItem)

        hideTriangleBackImage()
    }

    fun setPreviousTitle(
        previousTitle: String?,
        valueForShowAll: String?,
        hidePreviousItem: Boolean = false,
        showAllText: Boolean = true,
        isMainNav: Boolean = true
    ) {
        // The start row is shown whatever the arguments are.
        backToStartMenu.visibility = View.VISIBLE
        if (previousTitle != null) {
            backToPreviousMenu.findViewById<TextView>(R.id.headerName).text = previousTitle
            // A true hidePreviousItem hides the back-to-previous row, and false shows it.
            if (hidePreviousItem) backToPreviousMenu.visibility = View.GONE else backToPreviousMenu.visibility = View.VISIBLE
        } else {
            backToPreviousMenu.visibility = View.GONE
        }

        if (showAllText) {
            allArticleMenuItem.visibility = View.VISIBLE
            allArticleMenuItem.findViewById<TextView>(R.id.headerName).visibility = View.GONE
            allArticleMenuItem.findViewById<TextView>(R.id.headerNameAll).visibility = View.VISIBLE

            var s = MainApplication.applicationContext().resources.getString(R.string.header_all_articles)
            // In the main nav the resource is used as a format and filled with Locale.US.
            // Otherwise the value alone is shown. A null value becomes an empty string in both
            // cases.
            s = if (isMainNav) {
                String.format(Locale.US, s, valueForShowAll ?: "")
            } else {
                valueForShowAll ?: ""
            }

            // If building the span throws, the row falls back to the plain unstyled string.
            try {
                val sb = SpannableString(s)
                increaseFontSizeForPath(sb, valueForShowAll ?: "", 19)
                allArticleMenuItem.findViewById<TextView>(R.id.headerNameAll).text = sb
            } catch (e: Exception) {
                allArticleMenuItem.findViewById<TextView>(R.id.headerNameAll).text = s
            }
        } else {
            allArticleMenuItem.visibility = View.GONE
        }
    }

    /**
     * Spans the first occurrence of path at fontSize in dip. For "All Shoes" with path "Shoes",
     * indexOf gives 4, so characters 4 to 9 get 19dp. If path is absent, indexOf gives -1 and
     * setSpan throws, which setPreviousTitle catches.
     */
    fun increaseFontSizeForPath(spannable: Spannable, path: String, fontSize: Int) {
        val startIndexPath = spannable.toString().indexOf(path)
        spannable.setSpan(AbsoluteSizeSpan(fontSize, true), startIndexPath, startIndexPath + path.length, 0)
    }

    private fun hideTriangleBackImage() {
        // Runs once after inflation, so the back triangle stays hidden on the show-all row.
        allArticleMenuItem.findViewById<ImageView>(R.id.backTriangleImage).visibility = View.GONE
    }
}
