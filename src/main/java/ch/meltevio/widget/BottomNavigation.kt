/*
 * A bar of five tab buttons that reports taps to its host Context when that Context implements
 * WebViewCallback. Callers can select a tab from a URL, read the selected tab back as a page
 * constant, and show badges: a count on basket and watchlist, and a check mark on profile. Which
 * tab is selected lives only in the buttons' isSelected flags. Badge changes are posted to the
 * main looper, so callers need not be on the UI thread.
 */
package ch.meltevio.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ch.meltevio.BASKET_PAGE
import ch.meltevio.HOME_PAGE
import ch.meltevio.MENU
import ch.meltevio.PROFILE_PAGE
import ch.meltevio.R
import ch.meltevio.WISHLIST_PAGE
import ch.meltevio.utils.UrlUtil

class BottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These lazy lookups resolve on first access, which happens in initUI after the layout is
     * inflated into this view. An earlier access would get null from findViewById and fail the
     * non-null Button type.
     */
    private val buttonHome: Button by lazy { findViewById(R.id.idDrawerButtonHome) }
    private val buttonWatchlist: Button by lazy { findViewById(R.id.idDrawerButtonWatchlist) }
    private val buttonBasket: Button by lazy { findViewById(R.id.idDrawerButtonBasket) }
    private val buttonProfile: Button by lazy { findViewById(R.id.idDrawerButtonProfile) }
    private val buttonMore: Button by lazy { findViewById(R.id.idDrawerButtonMore) }
    /**
     * Assigned once by addButtons during init. setActiveButton(Button) iterates it, so it must
     * exist before any selection call.
     */
    private lateinit var buttons: Array<View>

    private val basketBadge: TextView by lazy { findViewById(R.id.basketBadge) }
    private val watchlistBadge: TextView by lazy { findViewById(R.id.watchlistBadge) }
    private val profileBadge: ImageView by lazy { findViewById(R.id.profileBadge) }
    private val profileBadgeCheckMark: ImageView by lazy { findViewById(R.id.profileBadgeDone) }

    private var webViewCallback: WebViewCallback? = null

    /**
     * The order matters: initUI inflates the views that both the buttons array and setListeners
     * rely on.
     */
    init {
        initUI()
        // Stays null when the host Context does not implement WebViewCallback, and the safe calls
        // then make taps do nothing.
        webViewCallback = context as? WebViewCallback
        setListeners()
    }

    private fun initUI() {
        LayoutInflater.from(context).inflate(R.layout.bottom_navigation_layout, this)
        // Home is the selected tab until setActiveButton(url) or resetActiveButton changes it.
        buttonHome.isSelected = true
        addButtons()
    }

    private fun addButtons() {
        buttons = arrayOf(buttonHome, buttonWatchlist, buttonBasket, buttonProfile, buttonMore)
    }

    private fun setListeners() {
        buttonHome.setOnClickListener {
            webViewCallback?.onBottomTabChanged(HOME_PAGE)
        }
        buttonWatchlist.setOnClickListener {
            webViewCallback?.onBottomTabChanged(WISHLIST_PAGE)
        }
        buttonBasket.setOnClickListener {
            webViewCallback?.onBottomTabChanged(BASKET_PAGE)
        }
        buttonProfile.setOnClickListener {
            webViewCallback?.onBottomTabChanged(PROFILE_PAGE)
        }
        buttonMore.setOnClickListener {
            webViewCallback?.onBottomTabChanged(MENU)
        }
    }

    /**
     * Matches by view id: the button with the passed id is selected and every other one is
     * cleared.
     */
    private fun setActiveButton(button: Button) {
        buttons.forEach {
            it.isSelected = (button.id == it.id)
        }
    }

    /**
     * The checks run in order (home, basket, profile, wishlist) and the first UrlUtil match wins.
     * A URL that none of them accepts selects the More button.
     */
    internal fun setActiveButton(url: String) {
        when {
            UrlUtil.isUrlHomePage(url) -> {
                setActiveButton(buttonHome)
            }
            UrlUtil.isUrlBasketPage(url) -> {
                setActiveButton(buttonBasket)
            }
            UrlUtil.isUrlProfilePage(url) -> {
                setActiveButton(buttonProfile)
            }
            UrlUtil.isUrlWishlistPage(url) -> {
                setActiveButton(buttonWatchlist)
            }
            else -> {
                setActiveButton(buttonMore)
            }
        }
    }

    /**
     * Reads the flags in a fixed order. When More is selected, or none is, the result is
     * HOME_PAGE, so MENU is never returned.
     */
    internal fun getActiveButton(): String {
        return when {
            buttonHome.isSelected -> HOME_PAGE
            buttonBasket.isSelected -> BASKET_PAGE
            buttonWatchlist.isSelected -> WISHLIST_PAGE
            buttonProfile.isSelected -> PROFILE_PAGE
            else -> HOME_PAGE
        }
    }

    internal fun resetActiveButton() {
        setActiveButton(buttonHome)
    }

    /**
     * For a count of 3, the parent FrameLayout scales toward 0.5 over 500 ms. With repeatCount 1
     * and REVERSE it then scales back over another 500 ms, and the badge shows "3". A count of
     * zero or less hides the badge instead.
     */
    private fun updateBadge(count: Int, view: TextView) {
        if (count > 0) {
            Handler(Looper.getMainLooper()).post {
                // The cast requires the badge's direct parent to be a FrameLayout. Any other
                // parent throws inside the posted block.
                val frameLayout = view.parent as FrameLayout
                val frameLayoutPropertyAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    frameLayout,
                    PropertyValuesHolder.ofFloat("scaleX", 0.5f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.5f)
                )
                frameLayoutPropertyAnimator.duration = 500L
                frameLayoutPropertyAnimator.repeatCount = 1
                frameLayoutPropertyAnimator.repeatMode = ValueAnimator.REVERSE
                frameLayoutPropertyAnimator.start()
                view.visibility = View.VISIBLE
                view.text = count.toString()
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Works like updateBadge, but toggles the badge and its check mark together and animates their
     * ConstraintLayout parent.
     */
    private fun updateProfileBadge(visible: Boolean, view: ImageView, checkMark: ImageView) {
        when {
            // Visibility is read on the calling thread before anything is posted. A repeated true
            // call while the badge is already visible skips the pulse.
            visible && view.visibility == View.VISIBLE -> {
                // Badge is already shown, nothing to animate
            }
            visible -> {
                Handler(Looper.getMainLooper()).post {
                    val constraintLayout = view.parent as ConstraintLayout
                    val constraintLayoutPropertyAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        constraintLayout,
                        PropertyValuesHolder.ofFloat("scaleX", 0.5f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.5f)
                    )
                    constraintLayoutPropertyAnimator.duration = 500L
                    constraintLayoutPropertyAnimator.repeatCount = 1
                    constraintLayoutPropertyAnimator.repeatMode = ValueAnimator.REVERSE
                    constraintLayoutPropertyAnimator.start()
                    view.visibility = View.VISIBLE
                    checkMark.visibility = View.VISIBLE
                }
            }
            else -> {
                Handler(Looper.getMainLooper()).post {
                    view.visibility = View.GONE
                    checkMark.visibility = View.GONE
                }
            }
        }
    }

    internal fun updateBasketBadge(count: Int) {
        updateBadge(count, basketBadge)
    }

    internal fun updateWatchlistBadge(count: Int) {
        updateBadge(count, watchlistBadge)
    }

    internal fun updateProfileBadge(visible: Boolean) {
        updateProfileBadge(visible, profileBadge, profileBadgeCheckMark)
    }

    /**
     * Passing true disables the More button. Its selection state is unchanged.
     */
    fun disableMenuButton(disable: Boolean) {
        buttonMore.isEnabled = !disable
    }
}
