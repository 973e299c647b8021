/*
 * Exposes the logged-in customer's state to the UI, mostly by re-publishing LiveData objects owned
 * by InjectorUtils.customerRepository, so writes made here or in the repository reach the same
 * observers. Each action method launches a coroutine in viewModelScope, calls a repository
 * function and posts the result into either a local holder or a shared one. Only the drawer menus,
 * the modal fields and accountResponse are owned by this class; the rest mirror repository state.
 */
package ch.meltevio.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.meltevio.model.AccountResponse
import ch.meltevio.model.DrawerMenuItem
import ch.meltevio.model.Menu
import ch.meltevio.model.js.Customer
import ch.meltevio.model.js.InvoiceDocument
import ch.meltevio.MainApplication
import ch.meltevio.utils.InjectorUtils
import ch.meltevio.utils.Resource

import kotlin.Pair

import kotlinx.coroutines.launch

class CustomerViewModel : ViewModel() {
    // hold logged-in customer
    val customer = InjectorUtils.customerRepository.customer
    val invoice: MutableLiveData<InvoiceDocument> = InjectorUtils.customerRepository.invoiceDocument
    val basketBadgeCounter: MutableLiveData<Int> = InjectorUtils.customerRepository.basketBadgeCounter
    val wishlistBadgeCounter: MutableLiveData<Int> = InjectorUtils.customerRepository.wishlistBadgeCounter
    val dseAccepted: MutableLiveData<Boolean> = InjectorUtils.customerRepository.dseAccepted
    val modalTitle: MutableLiveData<String> = MutableLiveData("")
    val modalProgressVisibility: MutableLiveData<Boolean> = MutableLiveData(true)
    val modalLoginFinished: MutableLiveData<Boolean> = MutableLiveData(false)
    val askForInAppRating: LiveData<String> = InjectorUtils.customerRepository.message

    private val _drawerMenuLiveData = MutableLiveData<Resource<List<Menu>>>()
    val drawerMenuLiveData: LiveData<Resource<List<Menu>>> = _drawerMenuLiveData

    private val _drawerSubmenuLiveData = MutableLiveData<List<DrawerMenuItem>>()
    val drawerSubmenuLiveData: LiveData<List<DrawerMenuItem>> = _drawerSubmenuLiveData

    val clubNavigationLiveData: LiveData<Resource<List<DrawerMenuItem>>> =
        InjectorUtils.customerRepository.clubNavigationLiveData

    val searchQueryLiveData: LiveData<Resource<Pair<String, String>>> =
        InjectorUtils.customerRepository.searchQueryLiveData

    val versionVerifierResponse: MutableLiveData<Resource<Int>> =
        InjectorUtils.customerRepository.versionVerifierResponse

    // result of the initial login
    val accountResponse: MutableLiveData<AccountResponse> = MutableLiveData()

    /**
     * Also true after resetCustomer, because the empty customer counts as logged out here.
     */
    val isLoggedOut: Boolean
        get() = customer.value == null || (customer.value?.isEmptyCustomer() == true)

    fun resetDocument() {
        InjectorUtils.customerRepository.resetDocument()
    }

    /**
     * Populate the drawer menu items from site menu url. Each menu item will be displayed from the
     * provided [url]. if [url] is null then this method will populate the root navigation menu. Hence,
     * choose the parameter wisely.
     * @param url url of the menu item (site menu url)
     */
    fun populateDrawerMenuViews(url: String? = null) {
        // postValue delivers asynchronously, so observers see the result on a later main-thread
        // pass, not inside this coroutine.
        viewModelScope.launch {
            val responseMenu = InjectorUtils.customerRepository.downloadDrawerMenuItems(url)
            // With a url, the first menu of the response is searched for its first item whose url
            // matches, and that item's children go to the submenu holder; a miss at any step posts
            // null. With no url, the whole response goes to the root menu holder.
            url?.let {
                val submenuItems = responseMenu.data?.firstOrNull()?.menuItems?.firstOrNull { it.url == url }?.menuItems
                _drawerSubmenuLiveData.postValue(submenuItems)
            } ?: _drawerMenuLiveData.postValue(responseMenu)
        }
    }

    /**
     * Load the club navigation menu data.
     */
    fun getClubNavigationData() {
        viewModelScope.launch {
            // The returned value, if any, is discarded; observers only see what the repository
            // itself publishes.
            InjectorUtils.customerRepository.getDrawerMenuClubData()
        }
    }

    /**
     * Reset the customer to an empty customer.
     */
    fun resetCustomer() {
        InjectorUtils.customerRepository.setCustomer(Customer.emptyCustomer)
    }

    fun getClientVersionVerifyResponse(version: String) {
        viewModelScope.launch {
            try {
                // The timestamp is saved before the request, so it is recorded even when the
                // request throws.
                MainApplication.saveVersionTimestampParam(System.currentTimeMillis())
                val response = InjectorUtils.customerRepository.getClientVersionVerifyResponse(version)
                // Only statuses 0, 1 and 2 update the holder; a null response or any other status
                // leaves the previous value in place.
                when (response?.clientVersionStatus) {
                    0 -> versionVerifierResponse.value = Resource.success(0)
                    1 -> versionVerifierResponse.value = Resource.success(1)
                    2 -> versionVerifierResponse.value = Resource.success(2)
                }
            } catch (e: Exception) {
                // A missing exception message becomes an empty error string.
                versionVerifierResponse.value = Resource.error(e.message ?: "")
            }
        }
    }

    fun initialLogin() {
        viewModelScope.launch {
            val response = InjectorUtils.customerRepository.initialLogin()
            accountResponse.postValue(response)
        }
    }

    /**
     * Requires a non-null, non-empty customer before asking about club membership; customer.value
     * is read separately in each check.
     */
    fun isClubMember() =  customer.value != null && (customer.value)?.isEmptyCustomer() == false &&
            customer.value!!.isClubMemberOrHaveCumulusNumber()
}
