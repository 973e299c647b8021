/*
 * Builds a navigation drawer view that inflates its own layout, wires the language and debug
 * environment controls, and shows a flat list of drawer rows through a RecyclerView adapter.
 * drawTopMenuItems must run first, because it stores the callback that the click handlers need and
 * fills two lists: topLevelMenuItems, the root level kept for returning, and drawingList, the rows
 * currently shown. The adapter calls back through RecyclerCallback. drawItem swaps in one item's
 * children, goToRoot rebuilds the root, and fetchItemSubmenus records the item whose children must
 * be loaded; updateMenuItemsWithSubmenus later attaches those children. Redraws change drawingList
 * in place and then notify the existing adapter.
 */
package ch.meltevio.widget

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.meltevio.MainApplication
import ch.meltevio.R
import ch.meltevio.adapter.DrawerAdapter
import ch.meltevio.adapter.RecyclerCallback
import ch.meltevio.model.DrawerHeaderItem
import ch.meltevio.model.DrawerItem
import ch.meltevio.model.DrawerMenuItem
import ch.meltevio.model.Menu
import ch.meltevio.model.MenuItemType
import ch.meltevio.model.MenuType
import ch.meltevio.model.Page
import ch.meltevio.model.method.DrawerFooterItem
import ch.meltevio.utils.InjectorUtils
import ch.meltevio.utils.SharedPrefs
import ch.meltevio.utils.UrlUtil

import com.yariksoffice.lingver.Lingver

/**
 * API base URLs for the four environments; the environment chooser below repeats these values as
 * literals, so a change here must be made there too.
 */
const val API_BASE_URL_LIVE = "https://api.bookshop.example/"
const val API_BASE_URL_TEST = "https://t-api.bookshop.example/"
const val API_BASE_URL_ACCEPTANCE = "https://a-api.bookshop.example/"
const val API_BASE_URL_STAGE = "https://s-api.bookshop.example/"

const val WEB_BASE_URL_LIVE = "https://www.bookshop.example/"
const val WEB_BASE_URL_TEST = "https://t-www.bookshop.example/"
const val WEB_BASE_URL_ACCEPTANCE = "https://a-www.bookshop.example/"
const val WEB_BASE_URL_STAGE = "https://s-www.bookshop.example/"

/**
 * Search hosts: only live uses the first one, while stage, acceptance and test all use the stage
 * host.
 */
const val SEARCH_BASE_URL_LIVE = "https://search.epoq.de/"
const val SEARCH_BASE_URL_STAGE = "https://search-stage.epoq.de/"


const val SEARCH_BASE_URL_ACCEPTANCE = "https://search-stage.epoq.de/"

const val SEARCH_BASE_URL_TEST = "https://search-stage.epoq.de/"

/**
 * Acts as the RecyclerCallback passed to its own adapter, so row clicks come back into drawItem,
 * goToRoot and fetchItemSubmenus.
 */
class MelteVioDrawer @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), RecyclerCallback {

    /**
     * Root-level rows, the menu items plus the five fixed footer entries, kept apart so goToRoot
     * can restore the root after drilling into submenus.
     */
    private var topLevelMenuItems: MutableList<DrawerMenuItem> = mutableListOf()

    /**
     * Set only by drawTopMenuItems; because it is lateinit, any settings or language click before
     * that call throws.
     */
    private lateinit var drawerCallback: DrawerCallback
    /**
     * Item awaiting fetched children; set by fetchItemSubmenus, then used and cleared by
     * drawSubmenuViews.
     */
    var itemWithSubmenus: DrawerMenuItem? = null

    /**
     * Rows currently shown, mixing header, menu and footer item types.
     */
    private var drawingList: MutableList<DrawerItem> = mutableListOf()
    private val titles: MutableList<String> = mutableListOf()
    var adapter: DrawerAdapter? = null
    private var currentlyOpenUrlInsideFragment: String? = null

    private lateinit var headerLogoLayout: ConstraintLayout
    private lateinit var drawerContainerAddView:  RecyclerView
    private lateinit var settingsImageView:  ImageView
    private lateinit var deTextView: TextView
    private lateinit var frTextView: TextView


    /**
     * Runs during construction so the inflated child views exist before any public method is
     * called.
     */
    init {
        initUI()
    }

    fun drawTopMenuItems(menus: List<Menu>, drawerCallback: DrawerCallback) {
        this.drawerCallback = drawerCallback

        resetDrawerData(menus)

        // Keeps only MAINLEFT, MAINRIGHT and SPECIAL menus and flattens their items into one root
        // list in menu order; a null item list adds nothing. Example: a MAINLEFT menu with 3
        // items, a menu of another type with 2, and a SPECIAL menu with null items give 3 root
        // rows.
        menus.asSequence()
            .filter { menu ->
                menu.menuType == MenuType.MAINLEFT || menu.menuType == MenuType.MAINRIGHT || menu.menuType == MenuType.SPECIAL
            }
            .map { menu ->
                (menu) to (if (menu.menuType == MenuType.MAINLEFT) {
                    // takeUnless turns an empty list into null, so only non-empty MAINLEFT lists
                    // are stamped with MAINLEFT; orEmpty then gives an empty list back.
                    menu.menuItems?.takeUnless { it.isEmpty() }?.onEach { item ->
                        item.menuType = MenuType.MAINLEFT
                    }
                } else menu.menuItems).orEmpty()
            }
            .flatMap { pair ->
                pair.second
            }
            .forEach { item ->
                item.parentMenuItemId = null
                // Each item goes into both lists in the same order, so the first root view matches
                // topLevelMenuItems.
                topLevelMenuItems.add(item)
                drawingList.add(item)
            }
        // Fixed entries come after the menu items and before the version row.
        addAgbAboutPrivacyMenuItems()

        // The version text row is always the last row.
        drawingList.add(DrawerFooterItem(initVersionNameView()))

        // A new adapter is built on every call from the current lists, with this view as its
        // RecyclerCallback.
        adapter = DrawerAdapter(drawingList, titles, topLevelMenuItems, this, drawerCallback)
        drawerContainerAddView.adapter = adapter
        runLayoutAnimation(drawerContainerAddView)
    }

    /**
     * Applies the stored language to the application context first, so the five titles below are
     * read in that language.
     */
    private fun addAgbAboutPrivacyMenuItems() {
        val context = MainApplication.applicationContext()
        val lingver = Lingver.getInstance()
        val language: String = SharedPrefs.getLanguagePrefs(context)
        lingver.setLocale(context, language)

        // Each fixed entry has no id and no parent, gets a localized title and a page URL, and is
        // flagged isSpecialFooterItem.
        DrawerMenuItem(
            null,
            context.resources.getString(R.string.footer_Agb),
            UrlUtil.generateUrlForPage(Page.AGB),
            null, null, null, null, null,
            null
        )
            .also { it.parentMenuItemId = null }
            .also { it.isSpecialFooterItem = true }
            .also {
                topLevelMenuItems.add(it)
                drawingList.add(it)
            }

        DrawerMenuItem(
            null,
            context.resources.getString(R.string.menu_about),
            UrlUtil.generateUrlForPage(Page.Impressum),
            null, null, null, null, null,
            null
        )
            .also { it.parentMenuItemId = null }
            .also { it.isSpecialFooterItem = true }
            .also {
                topLevelMenuItems.add(it)
                drawingList.add(it)
            }

        DrawerMenuItem(
            null,
            context.resources.getString(R.string.menu_data_protection),
            UrlUtil.generateUrlForPage(Page.Datenschutz),
            null, null, null, null, null,
            null
        )
            .also { it.parentMenuItemId = null }
            .also { it.isSpecialFooterItem = true }
            .also {
                topLevelMenuItems.add(it)
                drawingList.add(it)
            }

        DrawerMenuItem(
            null,
            context.resources.getString(R.string.menu_contact),
            UrlUtil.generateUrlForPage(Page.Kontakt),
            null, null, null, null, null,
            null
        )
            .also { it.parentMenuItemId = null }
            .also { it.isSpecialFooterItem = true }
            .also {
                topLevelMenuItems.add(it)
                drawingList.add(it)
            }

        // The cookie settings entry is built without a URL, unlike the four entries above.
        DrawerMenuItem(
            null,
            context.resources.getString(R.string.menu_cookie_settings),
            null, null, null, null,
            null, null, null
        )
            .also { it.parentMenuItemId = null }
            .also { it.isSpecialFooterItem = true }
            .also {
                topLevelMenuItems.add(it)
                drawingList.add(it)
            }
    }

    /**
     * Returns "<label> <versionName> (<versionCode>)"; for example, label "Version", name 2.3.1
     * and code 45 give "Version 2.3.1 (45)". If the package lookup fails, it returns an empty
     * string.
     */
    private fun initVersionNameView(): String {
        try {
            val manager = context.packageManager
            val packageName = context.packageName
            val info = manager.getPackageInfo(packageName, 0)

            val version = info.versionName
            val appVersion = info.versionCode

            // This local context hides the view's context, so the label comes from the application
            // context, whose locale Lingver has set.
            val context = MainApplication.applicationContext()
            val versionNumber = context.resources.getString(R.string.app_version)

            return "$versionNumber $version ($appVersion)"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Clears both lists only when root items already exist and the new menu list is not empty;
     * otherwise nothing is cleared and the appends that follow add to what is already there.
     */
    private fun resetDrawerData(menuList: List<Menu>) {
        if (topLevelMenuItems.isNotEmpty() && menuList.isNotEmpty()) {
            topLevelMenuItems.clear()
            drawingList.clear()
        }
    }

    /**
     * Does nothing when no item is pending; otherwise it attaches the children and redraws them.
     */
    fun updateMenuItemsWithSubmenus(newItems: List<DrawerMenuItem>) {
        itemWithSubmenus?.let { item ->
            item.menuItems = newItems
            drawSubmenuViews(item)
        }
    }

    private fun initUI() {
        // Inflates into this layout with attachment, so the findViewById calls below search its
        // own children.
        LayoutInflater.from(context).inflate(R.layout.drawer_layout, this)

        headerLogoLayout = findViewById(R.id.headerLogoLayout)
        drawerContainerAddView = findViewById(R.id.drawerContainerAddView)
        settingsImageView = findViewById(R.id.settingsImageView)
        deTextView = findViewById(R.id.deTextView)
        frTextView = findViewById(R.id.frTextView)

        headerLogoLayout.setOnClickListener {
        }

        // The environment chooser is offered in debuggable builds only.
        val isDebuggableBuild = 0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        // GONE also removes the button's space from the header layout.
        settingsImageView.visibility = if (isDebuggableBuild) View.VISIBLE else View.GONE
        settingsImageView.setOnClickListener { showEnvironmentChooserDialog() }

        deTextView.setOnClickListener {
            // setSelectedLanguage returns early if the language is already active, but the
            // analytics event on the next line is logged on every click.
            setSelectedLanguage("de")
            InjectorUtils.analytics.logShopEvent(mapOf("eventCategory" to "Spracheauswahl", "eventAction" to "Deutsch"))
        }
        frTextView.setOnClickListener {
            setSelectedLanguage("fr")
            InjectorUtils.analytics.logShopEvent(mapOf("eventCategory" to "Spracheauswahl", "eventAction" to "Französisch"))
        }

        // Any stored value other than "de" marks the French label as selected.
        val language: String = SharedPrefs.getLanguagePrefs(context)
        if (language == "de") {
            deTextView.isSelected = true
            frTextView.isSelected = false
        } else {
            frTextView.isSelected = true
            deTextView.isSelected = false
        }

        resetTitles()
        // The RecyclerView gets its layout manager here, but no adapter until drawTopMenuItems
        // runs.
        drawerContainerAddView.layoutManager = LinearLayoutManager(context)
    }

    private fun showEnvironmentChooserDialog() {
        // Uses drawerCallback, so drawTopMenuItems must have run before the settings button is
        // tapped.
        drawerCallback.onAnimateDrawer()

        val currentUrl = UrlUtil.generateWebApiUrl()
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Environments")
        val choiceList = arrayOf("Test", "Acceptance", "Stage", "Live")
        // The choice to preselect comes from the current web base URL; any URL that does not
        // match, including live, maps to index 3, Live.
        val currentChoice =
            when (currentUrl) {
                "https://t-www.bookshop.example/" -> 0
                "https://a-www.bookshop.example/" -> 1
                "https://s-www.bookshop.example/" -> 2
                else -> 3
            }
        // Each selection applies the API, web and search base URLs together at once, before OK or
        // Cancel is pressed.
        builder.setSingleChoiceItems(choiceList, currentChoice) { _, which ->

            when (which) {
                0 -> {
                    MainApplication.setTestApiBaseUrl("https://t-api.bookshop.example/")
                    MainApplication.setTestWebBaseUrl("https://t-www.bookshop.example/")
                    MainApplication.setTestSearchBaseUrl("https://search-stage.epoq.de/")
                }
                1 -> {
                    MainApplication.setTestApiBaseUrl("https://a-api.bookshop.example/")
                    MainApplication.setTestWebBaseUrl("https://a-www.bookshop.example/")
                    MainApplication.setTestSearchBaseUrl("https://search-stage.epoq.de/")
                }
                2 -> {
                    MainApplication.setTestApiBaseUrl("https://s-api.bookshop.example/")
                    MainApplication.setTestWebBaseUrl("https://s-www.bookshop.example/")
                    MainApplication.setTestSearchBaseUrl("https://search-stage.epoq.de/")
                }
                3 -> {
                    MainApplication.setTestApiBaseUrl("https://api.bookshop.example/")
                    MainApplication.setTestWebBaseUrl("https://www.bookshop.example/")
                    MainApplication.setTestSearchBaseUrl("https://search.epoq.de/")
                }
            }
        }

        // OK only notifies the callback, because the chosen URLs were already applied when the
        // choice was selected.
        builder.setPositiveButton("OK") { dialog, _ ->
            drawerCallback.onResetEnvironments()
            dialog.dismiss()
        }
        // Cancel restores the URLs of the choice that was active when the dialog opened, undoing
        // any selection made since.
        builder.setNegativeButton("Cancel") { dialog, _ ->

            val baseUrl: String =
                when (currentChoice) {
                    0 -> "https://t-api.bookshop.example/"
                    1 -> "https://a-api.bookshop.example/"
                    2 -> "https://s-api.bookshop.example/"
                    3 -> "https://api.bookshop.example/"
                    else -> "https://api.bookshop.example/"
                }
            MainApplication.setTestApiBaseUrl(baseUrl)

            val webBaseUrl: String =
                when (currentChoice) {
                    0 -> "https://t-www.bookshop.example/"
                    1 -> "https://a-www.bookshop.example/"
                    2 -> "https://s-www.bookshop.example/"
                    3 -> "https://www.bookshop.example/"
                    else -> "https://www.bookshop.example/"
                }
            MainApplication.setTestWebBaseUrl(webBaseUrl)

            val searchBaseUrl: String =
                when (currentChoice) {
                    0 -> "https://search-stage.epoq.de/"
                    1 -> "https://search-stage.epoq.de/"
                    2 -> "https://search-stage.epoq.de/"
                    3 -> "https://search.epoq.de/"
                    else -> "https://search.epoq.de/"
                }
            MainApplication.setTestSearchBaseUrl(searchBaseUrl)

            dialog.dismiss()
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Does nothing if the language is already active; otherwise it saves the language, applies the
     * locale to the application context, and then tells the callback.
     */
    private fun setSelectedLanguage(language: String) {
        val context = MainApplication.applicationContext()
        val currentLanguage: String = SharedPrefs.getLanguagePrefs(context)
        if (language == currentLanguage) return
        SharedPrefs.setLanguagePrefs(context, language)
        Lingver.getInstance().setLocale(context, language)
        drawerCallback.onLanguageSwitch()
    }

    /**
     * Leaves exactly one title, the app name, in the shared titles list.
     */
    private fun resetTitles() {
        val context = MainApplication.applicationContext()
        titles.clear()
        val appTitle: String = context.resources.getString(R.string.app_name)
        titles.add(appTitle)
    }

    /**
     * Replaces the shown rows with the children of menuItem. A header row comes first when the
     * item has children or isItemClubWelt is set. Its showAllText is true only for a non-blank
     * URL, and it counts as a main navigation item for CATEGORY or NONE types.
     */
    private fun drawMenuViews(menuItem: DrawerMenuItem, reverse: Boolean = false) {
        drawingList.clear()

        if (menuItem.menuItems.isNullOrEmpty().not() || menuItem.isItemClubWelt ) {
            val url = menuItem.url
            DrawerHeaderItem(
                showAllText = url?.isNotBlank() ?: false,
                url = menuItem.url,
                isMainNavItem = menuItem.menuItemType == MenuItemType.CATEGORY || menuItem.menuItemType == MenuItemType.NONE
            )
                .also { it.parentMenuItemId = menuItem.menuItemId }
                .also {
                    drawingList.add(it)
                }
        }

        // Every child, hidden ones included, gets the parent's id and menu type before filtering.
        // Only children with visibleInTheNavigation == true are shown, and null counts as hidden.
        // Example: 4 children, one with null visibility, give a header plus 3 rows.
        menuItem.menuItems?.onEach { item ->
            item.parentMenuItemId = menuItem.menuItemId
            item.menuType = menuItem.menuType
        }
            ?.filter { it.visibleInTheNavigation == true }
            ?.forEach { item ->
                drawingList.add(item)
            }

        // reverse selects the slide-in-from-left animation; otherwise the rows slide right.
        runLayoutAnimation(drawerContainerAddView, reverse)
    }

    /**
     * Keeps rows that are not DrawerMenuItem, such as the header, and replaces the menu rows with
     * the fetched children. Unlike drawMenuViews, it does not copy the parent's menu type to them.
     */
    private fun drawSubmenuViews(menuItem: DrawerMenuItem) {
        if (drawingList.isNotEmpty()) {
            drawingList.removeAll { it is DrawerMenuItem }
        }
        menuItem.menuItems?.onEach { item ->
            item.parentMenuItemId = menuItem.menuItemId
        }
            ?.filter { it.visibleInTheNavigation == true }
            ?.forEach { item ->
                drawingList.add(item)
            }

        // Clearing the pending item means a later updateMenuItemsWithSubmenus call is ignored
        // until fetchItemSubmenus runs again.
        itemWithSubmenus = null
        // Notifies positions from 1 to the end, so the row at position 0 is left out of the change
        // notice.
        adapter?.notifyItemRangeChanged(1, drawingList.size -1)
    }

    override fun drawItem(menuItem: DrawerMenuItem, reverse: Boolean) {
        drawMenuViews(menuItem, reverse)
    }

    /**
     * Rebuilds the root from topLevelMenuItems, clears each item's parent id, appends a fresh
     * version row, and slides the rows in from the left.
     */
    override fun goToRoot() {
        drawingList.clear()
        topLevelMenuItems.forEach {
            it.parentMenuItemId = null
            drawingList.add(it)
        }

        drawingList.add(DrawerFooterItem(initVersionNameView()))
        runLayoutAnimation(drawerContainerAddView, true)
    }

    /**
     * drawingList is changed in place before each call, so notifyDataSetChanged rebinds every row.
     * scheduleLayoutAnimation then runs the chosen animation on the next layout pass.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView, reverseAnimation: Boolean = false) {
        val context = recyclerView.context
        val controller: LayoutAnimationController
        controller = if (reverseAnimation) {
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_in_from_left)
        } else {
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_right)
        }
        recyclerView.layoutAnimation = controller
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    override fun fetchItemSubmenus(menuItem: DrawerMenuItem) {
        // Remembered so that the fetched submenus can be attached to this item later
        itemWithSubmenus = menuItem

        // ClubWelt items use a separate callback that takes no URL; all other items pass their URL
        // so the children can be loaded.
        if (menuItem.isItemClubWelt)
            drawerCallback.onUpdateClubWeltUi()
        else
            drawerCallback.onUpdateMenuItemUi(menuItem.url)
    }

}
