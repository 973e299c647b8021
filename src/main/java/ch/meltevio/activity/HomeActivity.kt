/*
 * Runs the main screen and routes to it the callbacks from web views, the category drawer, the
 * page's JavaScript bridge and list adapters. onCreate binds the views, the toolbar with its
 * search field and the navigation host. It also registers LiveData observers on two view models.
 * The customer model drives badges, drawer menus, invoices, the privacy-policy prompt, rating
 * prompts and version checks, and the search model supplies suggestions. Tab and drawer URLs go
 * through onBottomTabChanged: it sends modal URLs to the modal destination and other URLs to tab
 * destinations after popping back to home. The lateinit views must be bound in onCreate before any
 * listener or observer can use them.
 */
package ch.meltevio.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.ValueCallback
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.doAfterTextChanged
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.meltevio.BARCODE
import ch.meltevio.CAMERA
import ch.meltevio.MENU
import ch.meltevio.MainApplication
import ch.meltevio.NavGraphDirections
import ch.meltevio.PRIVACY_POLICY_PAGE_CHANGE
import ch.meltevio.R
import ch.meltevio.SEARCH_TYPE_BARCODE
import ch.meltevio.SHOW_IN_APP_REVIEW_UI
import ch.meltevio.STORES_PAGE
import ch.meltevio.VERSION_CHECK_PERIOD
import ch.meltevio.adapter.AdapterCallback
import ch.meltevio.adapter.ListAdapter
import ch.meltevio.extensions.addDestinationProgrammatically
import ch.meltevio.extensions.getPathFromUrl
import ch.meltevio.model.DrawerMenuItem
import ch.meltevio.model.Menu
import ch.meltevio.model.Page
import ch.meltevio.model.js.Customer
import ch.meltevio.model.js.InvoiceDocument
import ch.meltevio.model.method.JSMethodCallbackHandler
import ch.meltevio.ui.BasicFragment
import ch.meltevio.ui.CustomerViewModel
import ch.meltevio.ui.HomeFragmentDirections
import ch.meltevio.ui.ModalFragment
import ch.meltevio.ui.SearchViewModel
import ch.meltevio.ui.UrlFragment
import ch.meltevio.utils.EdgeToEdgeUtils
import ch.meltevio.utils.FileUtil
import ch.meltevio.utils.MenuDrawerHelper
import ch.meltevio.utils.Resource
import ch.meltevio.utils.SharedPrefs
import ch.meltevio.utils.UrlUtil
import ch.meltevio.widget.BottomNavigation
import ch.meltevio.widget.DrawerCallback
import ch.meltevio.widget.MelteVioDrawer
import ch.meltevio.widget.WebViewCallback
import timber.log.Timber

/**
 * Destinations the toolbar treats as top level, so it shows no up arrow on them: home plus the
 * four tab fragments.
 */
private val TOP_LEVEL_DESTINATIONS = setOf(
    R.id.homeFragment,
    R.id.basketFragment,
    R.id.wishlistFragment,
    R.id.profileFragment,
    R.id.moreFragment
)

/**
 * The main screen: toolbar, the pages of the bottom tabs in a navigation host, the category drawer
 * and the modal pages. The web views, the drawer and the page's JavaScript bridge call back into it.
 */
class HomeActivity : AppCompatActivity(), WebViewCallback, DrawerCallback, JSMethodCallbackHandler,
    ModalFragment.ModalFragmentCallback, UrlFragment.UrlFragmentCallback, AdapterCallback {

    // Created on first access in the activity's own view-model store, with the activity's default
    // factory and extras, so it outlives configuration changes of this activity.
    val customerViewModel: CustomerViewModel by ViewModelLazy(
        CustomerViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityDefaultViewModelFactory(this)::invoke,
        ActivityCreationExtrasProvider(activity = this)
    )
    // Same store and extras as the customer model, but built by a factory that injects the
    // customer and search repositories.
    private val searchViewModel: SearchViewModel by ViewModelLazy(
        SearchViewModel::class,
        ActivityViewModelStoreProvider(this),
        HomeActivitySearchViewModelFactory,
        ActivityCreationExtrasProvider(activity = this)
    )

    val isUserLoggedOut: Boolean
        get() = customerViewModel.isLoggedOut
    // Written only by forceRefreshIfTabIsProfile; this class never reads it.
    var forceRefreshProfilePage = false
    var mUploadMessage: ValueCallback<Array<Uri>>? = null
    // The primary navigation fragment of the host's child manager; many callbacks cast it to
    // BasicFragment and do nothing when the cast fails or it is null.
    val currentFragment: Fragment?
        get() = navHostFragment.childFragmentManager.primaryNavigationFragment

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawer: MelteVioDrawer
    private lateinit var toolbar: Toolbar
    private lateinit var bottomNavigation: BottomNavigation
    private lateinit var pageLoadingProgressBar: ProgressBar
    private lateinit var suggestionList: RecyclerView
    private lateinit var searchField: EditText
    private lateinit var navHostFragment: NavHostFragment
    // Read through navHostFragment on every access, so it works only after onCreate has bound the
    // host.
    private val navController: NavController
        get() = navHostFragment.navController
    // True while the flow started by a false dseAccepted value is running; it keeps repeated false
    // values from navigating to the privacy-policy page again.
    private var isDseChangedFlowActive = false
    // The view laid over the whole window in landscape full screen; it is removed and cleared in
    // onPortraitOrientationRequested.
    private var fullScreenView: View? = null
    // True only while refreshSearchTerm writes into the search field, so the text watcher does not
    // send that text back as a new search term.
    private var isSearchTermFromPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before any content is set; the inset listener below then
        // pads the root view.
        EdgeToEdgeUtils.enableEdgeToEdgeCompat(this)
        super.onCreate(savedInstanceState)
        // The layout's root must be a DrawerLayout; the cast throws otherwise.
        drawerLayout = layoutInflater.inflate(R.layout.activity_home, null) as DrawerLayout
        setContentView(drawerLayout)
        // Keeps the toolbar and the tabs clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(drawerLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        drawer = findViewById(R.id.drawerContainer)
        toolbar = findViewById(R.id.toolbar)
        bottomNavigation = findViewById(R.id.idBottomNavigation)
        pageLoadingProgressBar = findViewById(R.id.pageLoadingProgressBar)
        suggestionList = findViewById(R.id.reyclerView)
        suggestionList.layoutManager = LinearLayoutManager(this)
        // The layout must contain a NavHostFragment with this id, and navController reads from it
        // from here on.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        toolbar.setupWithNavController(navController, AppBarConfiguration(TOP_LEVEL_DESTINATIONS, HomeActivityAppBarConfigurationDefault))
        // Binds searchField, which refreshSearchTerm and the suggestion observer rely on.
        initToolbarMenu()
        observeViewModels()

        // Back closes an open drawer first, then steps back in the current page's web history,
        // then pops the navigation stack; the activity finishes only when nothing is left to pop.
        // Example: on a tab page whose web view has history, back calls goBack and stays on the
        // same fragment.
        onBackPressedDispatcher.addCallback(this) {
            val webView = (currentFragment as? BasicFragment)?.getWebView()
            when {
                isDrawerOpen() -> drawerLayout.closeDrawer(GravityCompat.START)
                webView?.canGoBack() == true -> webView.goBack()
                !navController.popBackStack() -> finish()
            }
        }

        // Asks for the drawer's top menu; the answer arrives through the drawerMenuLiveData
        // observer.
        customerViewModel.populateDrawerMenuViews()
        checkClientVersion()
    }

    // =============================================================================================
    //  TOOLBAR AND SEARCH
    // =============================================================================================
    private fun initToolbarMenu() {
        toolbar.inflateMenu(R.menu.menu_toolbar)
        // The search item's action view must be an EditText; the cast fails otherwise.
        val searchItem = toolbar.menu.findItem(R.id.toolbarSearch)
        searchField = searchItem.actionView as EditText
        // Each edit the user types becomes the search term that drives suggestions; null text
        // becomes an empty term.
        searchField.doAfterTextChanged { text ->
            if (!isSearchTermFromPage) searchViewModel.searchTerm.value = text?.toString() ?: ""
        }
        // A search action with non-blank text runs the search. Every search action is reported as
        // handled, even with blank text, while other actions are left to the default handling.
        searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchField.text.isNotBlank()) {
                searchQueryItemClicked(searchField.text.toString())
            }
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // CAMERA doubles as the request code that onActivityResult checks before reading
                // the scanned code.
                R.id.toolbarScan -> startActivityForResult(Intent(this, ScannerActivity::class.java), CAMERA)
                R.id.toolbarShare -> sharePage()
                R.id.toolbarStores -> onBottomTabChanged(STORES_PAGE)
            }
            // Every item except search is reported as consumed; the search item is left
            // unconsumed.
            item.itemId != R.id.toolbarSearch
        }
    }

    // Shares the URL the web view currently shows, falling back to the fragment's url when the web
    // view or its URL is null; on pages that are not a BasicFragment it does nothing.
    private fun sharePage() {
        val fragment = currentFragment as? BasicFragment ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, fragment.getWebView()?.url ?: fragment.url)
        startActivity(Intent.createChooser(intent, null))
    }

    // Decides which toolbar actions show, from the page URL alone.
    fun updateToolbar(url: String) {
        hideMenuClubIcon(url)
        hideMenuStoresIcon(url)
        hideShareIcon(url)
    }

    fun updateToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * The toolbar has no club action, so there is nothing to hide on any page.
     */
    fun hideMenuClubIcon(url: String) = Unit

    fun hideMenuStoresIcon(url: String) {
        // findItem may return null, so a missing item is skipped; the stores action hides on the
        // stores page itself.
        toolbar.menu.findItem(R.id.toolbarStores)?.isVisible = !UrlUtil.isUrlStoresPage(url)
    }

    fun hideShareIcon(url: String) {
        // Share shows on every page except basket, profile and wishlist.
        toolbar.menu.findItem(R.id.toolbarShare)?.isVisible =
            !(UrlUtil.isUrlBasketPage(url) || UrlUtil.isUrlProfilePage(url) || UrlUtil.isUrlWishlistPage(url))
    }

    fun setActiveButtonFromUrlFragment(tab: String) {
        bottomNavigation.setActiveButton(tab)
    }

    // Called when the page reports its search term. The flag must wrap setText because the text
    // watcher fires synchronously inside it. A non-blank term then opens the search field so the
    // user sees it.
    override fun refreshSearchTerm(query: String) {
        isSearchTermFromPage = true
        searchField.setText(query)
        isSearchTermFromPage = false
        if (query.isNotBlank()) toolbar.menu.findItem(R.id.toolbarSearch).expandActionView()
    }

    // Builds the search URL from the text and optional type and closes the search field and the
    // suggestions. A current page that is already a search URL fragment is updated in place, so
    // repeated searches do not stack pages; otherwise a new destination is pushed.
    override fun searchQueryItemClicked(value: String, searchQueryType: String?) {
        val searchUrl = UrlUtil.generateUrlForPage(Page.Search, querySearchText = value, querySearchType = searchQueryType)
        toolbar.collapseActionView()
        suggestionList.visibility = View.GONE
        val fragment = currentFragment
        if (fragment is UrlFragment && UrlUtil.isSearchUrl(fragment.url)) {
            fragment.updateUrl(searchUrl)
        } else {
            navController.addDestinationProgrammatically(searchUrl)
        }
    }

    // Only a successful camera request with a non-blank code starts a barcode search; cancelled
    // scans, missing data and blank codes are ignored.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val barCode = data?.getStringExtra(BARCODE)
        if (requestCode == CAMERA && resultCode == RESULT_OK && !barCode.isNullOrBlank()) {
            searchQueryItemClicked(barCode, SEARCH_TYPE_BARCODE)
        }
    }

    // =============================================================================================
    //  OBSERVERS
    // =============================================================================================
    private fun observeViewModels() {
        // Any customer update refreshes the profile badge. A non-null, non-empty customer while
        // the login modal is on top marks that login as finished; a null customer never does.
        customerViewModel.customer.observe(this, HomeActivityObserverAdapter<Customer?> { customer ->
            bottomNavigation.updateProfileBadge(!isUserLoggedOut)
            if (customer?.isEmptyCustomer() == false && currentModalType() == ModalType.LOGIN) {
                customerViewModel.modalLoginFinished.value = true
            }
        })
        customerViewModel.basketBadgeCounter.observe(this, HomeActivityObserverAdapter<Int> { bottomNavigation.updateBasketBadge(it) })
        customerViewModel.wishlistBadgeCounter.observe(this, HomeActivityObserverAdapter<Int> { bottomNavigation.updateWatchlistBadge(it) })
        // Example: a first false sets the flag and opens the privacy-policy-change page, a second
        // false does nothing, and a later true clears the flag and pops the privacy-policy modal
        // if it is on top.
        customerViewModel.dseAccepted.observe(this, HomeActivityObserverAdapter<Boolean> { accepted ->
            if (!accepted && !isDseChangedFlowActive) {
                setIsDseChangedFlowActive(true)
                onBottomTabChanged(PRIVACY_POLICY_PAGE_CHANGE)
            } else if (accepted) {
                setIsDseChangedFlowActive(false)
                if (currentModalType() == ModalType.PRIVACY_POLICY) navController.popBackStack()
            }
        })
        // Null and empty documents are skipped. A failed open shows a message that depends on
        // whether no app could handle the file or some other error occurred. resetDocument runs
        // after every attempt, whether it succeeded or failed.
        customerViewModel.invoice.observe(this, HomeActivityObserverAdapter<InvoiceDocument?> { document ->
            if (document == null || document.isEmptyInvoiceDocument()) return@HomeActivityObserverAdapter
            try {
                document.openInvoiceDocument(this)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, R.string.invoice_missing_app_error, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Timber.e(e)
                Toast.makeText(this, R.string.invoice_download_error, Toast.LENGTH_LONG).show()
            }
            customerViewModel.resetDocument()
        })
        // The dialog shows only for a non-blank message, and only while the stored preference is
        // true or unset; the dialog's negative button writes false.
        customerViewModel.askForInAppRating.observe(this, HomeActivityObserverAdapter<String> { message ->
            val prefs = SharedPrefs.customPrefs(this, SHOW_IN_APP_REVIEW_UI)
            if (message.isNotBlank() && prefs.getBoolean(SHOW_IN_APP_REVIEW_UI, true)) showInAppReviewDialog(message)
        })
        // On failure the error is shown and the drawer falls back to the menu tree bundled in the
        // assets; if that cannot be read, the drawer gets an empty menu.
        customerViewModel.drawerMenuLiveData.observe(this, HomeActivityObserverAdapter<Resource<List<Menu>>> { resource ->
            if (resource.status.isSuccess()) {
                drawer.drawTopMenuItems(resource.data.orEmpty(), this)
            } else {
                Toast.makeText(this, resource.message, Toast.LENGTH_LONG).show()
                drawer.drawTopMenuItems(FileUtil.readMenuTreeResponseFromAssets()?.menus.orEmpty(), this)
            }
        })
        // A null list is drawn as an empty submenu update.
        customerViewModel.drawerSubmenuLiveData.observe(this, HomeActivityObserverAdapter<List<DrawerMenuItem>?> {
            drawer.updateMenuItemsWithSubmenus(it.orEmpty())
        })
        customerViewModel.clubNavigationLiveData.observe(this, HomeActivityObserverAdapter<Resource<List<DrawerMenuItem>>> { resource ->
            if (resource.status.isSuccess()) drawer.updateMenuItemsWithSubmenus(resource.data.orEmpty())
            else Toast.makeText(this, resource.message, Toast.LENGTH_LONG).show()
        })
        // 0 clears the stored lock, 1 offers an optional upgrade, and 2 stores the lock and shows
        // a dialog that cannot be dismissed; any other value, including null, does nothing.
        customerViewModel.versionVerifierResponse.observe(this, HomeActivityObserverAdapter<Resource<Int>> { resource ->
            when (resource.data) {
                0 -> MainApplication.setVersionIsLockedParam(false)
                1 -> showClientVersionDialog(locked = false)
                2 -> {
                    MainApplication.setVersionIsLockedParam(true)
                    showClientVersionDialog(locked = true)
                }
            }
        })
        // Each update replaces the adapter. The list shows only while the search field is expanded
        // and there is at least one suggestion, so suggestions that arrive after the search closes
        // stay hidden.
        searchViewModel.searchSuggestions.observe(this, HomeActivityObserverAdapter<Resource<List<String>>> { resource ->
            val suggestions = resource.data.orEmpty()
            suggestionList.adapter = ListAdapter(suggestions, this)
            val searching = toolbar.menu.findItem(R.id.toolbarSearch).isActionViewExpanded
            suggestionList.visibility = if (searching && suggestions.isNotEmpty()) View.VISIBLE else View.GONE
        })
    }

    // =============================================================================================
    //  DIALOGS
    // =============================================================================================
    private fun checkClientVersion() {
        // A stored lock shows the blocking dialog without asking the server. Otherwise the server
        // is asked only once more than VERSION_CHECK_PERIOD milliseconds have passed since the
        // stored timestamp, so the period and the timestamp must both be in milliseconds.
        if (MainApplication.isVersionLocked()) {
            showClientVersionDialog(locked = true)
        } else if (System.currentTimeMillis() - MainApplication.getVersionTimestampParam() > VERSION_CHECK_PERIOD) {
            customerViewModel.getClientVersionVerifyResponse(MainApplication.getApplicationVersionName())
        }
    }

    // The locked dialog cannot be cancelled and has no later button; the unlocked one can be
    // dismissed either way.
    private fun showClientVersionDialog(locked: Boolean) {
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.alert_client_version_title_text)
            .setMessage(if (locked) R.string.alert_client_version_lock_message_text else R.string.alert_client_version_upgrade_message_text)
            .setPositiveButton(R.string.alert_client_version_button_market_text) { _, _ -> openStorePage() }
            .setCancelable(!locked)
        if (!locked) builder.setNegativeButton(R.string.alert_client_version_button_later_text, null)
        val dialog = builder.show()
        // A locked version keeps the dialog open: the store button does not dismiss it.
        if (locked) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { openStorePage() }
    }

    // Positive opens the store, negative turns the prompt off for good through the preference that
    // the askForInAppRating observer checks, and neutral just closes the dialog.
    private fun showInAppReviewDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.alert_in_app_review_title_text)
            .setMessage(message)
            .setPositiveButton(R.string.alert_in_app_review_positive_button_text) { _, _ -> openStorePage() }
            .setNegativeButton(R.string.alert_in_app_review_negative_button_text) { _, _ ->
                SharedPrefs.setBooleanPrefs(this, SHOW_IN_APP_REVIEW_UI, false)
            }
            .setNeutralButton(R.string.alert_in_app_review_later_button_text, null)
            .show()
    }

    // Tries the store app first; if no app handles that URI, it opens the store's web page through
    // onOpenUrlInExternalBrowser, which only logs when that fails too.
    private fun openStorePage() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            onOpenUrlInExternalBrowser(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        }
    }

    override fun onAlert(alertTitle: Int, alertMessage: String, buttonText: Int) {
        AlertDialog.Builder(this).setTitle(alertTitle).setMessage(alertMessage).setPositiveButton(buttonText, null).show()
    }

    // =============================================================================================
    //  NAVIGATION AND PAGES
    // =============================================================================================
    override fun onBottomTabChanged(url: String, title: String?) {
        // Every URL except MENU closes the drawer; MENU opens it further down.
        if (url != MENU) drawerLayout.closeDrawer(GravityCompat.START)
        // Modal URLs open on top of the current stack and return without changing the active tab
        // or the title.
        if (modalTypeOf(url) != null) {
            navController.navigate(NavGraphDirections.actionGlobalModalFragment(url))
            return
        }
        // Pops back to home and keeps home itself, so tab destinations never pile up. A URL that
        // is not MENU, wishlist or profile stays on home after the pop, but still becomes the
        // active tab.
        navController.popBackStack(R.id.homeFragment, false)
        when {
            url == MENU -> {
                navController.navigate(HomeFragmentDirections.actionHomeFragmentToMoreFragment())
                drawerLayout.openDrawer(GravityCompat.START)
            }
            UrlUtil.isUrlWishlistPage(url) -> navController.navigate(HomeFragmentDirections.actionHomeFragmentToWishlistFragment(url))
            UrlUtil.isUrlProfilePage(url) -> navController.navigate(HomeFragmentDirections.actionHomeFragmentToProfileFragment(url))
        }
        bottomNavigation.setActiveButton(url)
        title?.let { updateToolbarTitle(it) }
    }

    // Checks run in this order, so a URL that matches several patterns gets the first match; null
    // means the URL opens as a normal page.
    private fun modalTypeOf(url: String?): ModalType? = when {
        UrlUtil.isUrlBasketPage(url) -> ModalType.SHOPPING_CART
        UrlUtil.isUrlClubCardPage(url) -> ModalType.CLUB_CARD
        UrlUtil.isUrlStoresPage(url) -> ModalType.STORES
        UrlUtil.isUrlLoginPage(url) -> ModalType.LOGIN
        UrlUtil.isUrlPrivacyPolicyChangePage(url) -> ModalType.PRIVACY_POLICY
        else -> null
    }

    // Reads the url argument of the top back-stack entry; null when no modal is on top or its URL
    // matches no modal type.
    private fun currentModalType(): ModalType? =
        if (getIsModalShown()) modalTypeOf(navController.currentBackStackEntry?.arguments?.getString("url")) else null

    override fun getIsModalShown(): Boolean = navController.currentDestination?.id == R.id.modalFragment

    override fun isInShoppingCartModal(): Boolean = currentModalType() == ModalType.SHOPPING_CART

    override fun getIsDseChangedFlowActive(): Boolean = isDseChangedFlowActive

    override fun setIsDseChangedFlowActive(isDseFlowActive: Boolean) {
        isDseChangedFlowActive = isDseFlowActive
    }

    // Only an explicit true reloads; null and false leave the page as it is.
    override fun onModalDialogFinish(reloadPage: Boolean?) {
        if (reloadPage == true) (currentFragment as? BasicFragment)?.getWebView()?.reload()
    }

    // True only when the active tab is the profile page; any other tab clears the flag.
    override fun forceRefreshIfTabIsProfile() {
        forceRefreshProfilePage = UrlUtil.isUrlProfilePage(bottomNavigation.getActiveButton())
    }

    override fun onUpdateDrawerFromUrl(url: String) {
        // Flattens the menu items of every top-level menu; before drawer data has loaded this list
        // is empty and nothing is drawn.
        val topLevelMenuItems = customerViewModel.drawerMenuLiveData.value?.data.orEmpty().flatMap { it.menuItems.orEmpty() }
        // The drawer shows the page's menu item with its children, or the top-level item above it.
        val item = MenuDrawerHelper.findItemRecursivelyByUrl(topLevelMenuItems, url.getPathFromUrl()).first
        // Example: a page whose item has no children draws that item's parent; when neither the
        // item nor its parent is found, the drawer stays as it is.
        val level = item?.takeIf { it.hasSubmenus() }
            ?: item?.menuItemId?.let { MenuDrawerHelper.findParentItemRecursivelyById(topLevelMenuItems, it) }
        level?.let { drawer.drawItem(it) }
    }

    override fun onPageUrlPushed(url: String) {
        navController.addDestinationProgrammatically(url)
    }

    // When no app can open the URI, the failure is only logged.
    override fun onOpenUrlInExternalBrowser(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    override fun onWebViewScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) = Unit

    // A null view is ignored. Otherwise the view is laid over the whole window, and the screen may
    // then rotate between the two landscape orientations only.
    override fun onLandscapeOrientationRequested(callerView: View?) {
        fullScreenView = callerView ?: return
        (window.decorView as FrameLayout).addView(callerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    // Removes the full-screen view, restores the system UI flags the caller passes and locks the
    // screen to portrait.
    override fun onPortraitOrientationRequested(callerView: View?, systemUiVisibility: Int) {
        (window.decorView as FrameLayout).removeView(fullScreenView)
        fullScreenView = null
        window.decorView.systemUiVisibility = systemUiVisibility
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun isDrawerOpen(): Boolean = drawerLayout.isDrawerOpen(GravityCompat.START)

    override fun onStartPageLoad(url: String) = showPageLoading(true)

    override fun onFinishPageLoad(url: String) = showPageLoading(false)

    // While a modal is on top, the modal's own progress state changes instead of the activity's
    // bar.
    private fun showPageLoading(loading: Boolean) {
        if (getIsModalShown()) customerViewModel.modalProgressVisibility.value = loading
        else pageLoadingProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    // Called from the JavaScript bridge, whose methods run off the main thread, so the work is
    // posted to the UI thread. In a modal the title goes to the modal; otherwise it goes to both
    // the page fragment and the toolbar.
    override fun setTitleJSMethod(title: String) {
        runOnUiThread {
            if (getIsModalShown()) {
                customerViewModel.modalTitle.value = title
            } else {
                (currentFragment as? BasicFragment)?.title = title
                updateToolbarTitle(title)
            }
        }
    }

    // =============================================================================================
    //  DRAWER
    // =============================================================================================
    override fun onLanguageSwitch() = restart()

    // Passes a callback that does nothing to the cookie deletion, then restarts at once.
    override fun onResetEnvironments() {
        (currentFragment as? BasicFragment)?.getWebView()?.deleteCookiesAndReload(HomeActivityEmptyAction)
        restart()
    }

    /**
     * Starts the home screen anew, so that menus, pages and strings follow the new settings.
     */
    private fun restart() {
        finish()
        startActivity(Intent(this, HomeActivity::class.java))
    }

    // A footer press asks the server for a version check regardless of the check period.
    override fun onFooterPressed() {
        customerViewModel.getClientVersionVerifyResponse(MainApplication.getApplicationVersionName())
    }

    override fun onAnimateDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun onUpdateMenuItemUi(menuItemId: String?) {
        customerViewModel.populateDrawerMenuViews(menuItemId)
    }

    // After confirmation the cookies are deleted; the reload is posted to the web view so it runs
    // on the UI thread whatever thread the callback uses.
    override fun onCookieSettingsPressed() {
        AlertDialog.Builder(this)
            .setMessage(R.string.alert_delete_cookies_message)
            .setPositiveButton(R.string.alert_delete_cookies_confirm) { _, _ ->
                val webView = (currentFragment as? BasicFragment)?.getWebView()
                webView?.deleteCookiesAndReload { webView.post { webView.reload() } }
            }
            .setNegativeButton(R.string.login_cancel_text, null)
            .show()
    }

    // Drawer links that are tab pages or modals go through tab handling; all others are pushed as
    // new destinations with MENU passed along.
    override fun onPushPageUrl(url: String) {
        drawerLayout.closeDrawer(GravityCompat.START)
        if (UrlUtil.isUrlOneOfTabPages(url) || modalTypeOf(url) != null) {
            onBottomTabChanged(url)
        } else {
            navController.addDestinationProgrammatically(url, MENU)
        }
    }

    override fun onUpdateClubWeltUi() {
        customerViewModel.getClubNavigationData()
    }
}
