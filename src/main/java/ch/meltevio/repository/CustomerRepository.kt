/*
 * Keeps app-wide customer state in LiveData fields that screens observe, and fetches drawer menus,
 * club navigation and version checks from the backend. Setters use postValue, so any thread can
 * call them, and observers receive the value later on the main thread. Network methods switch to
 * the IO dispatcher and build an OkHttp request with the shared client and the user-agent header.
 * They parse the JSON reply with Gson and, except for the version check, wrap the outcome in a
 * Resource. The club navigation request reads the customer held here, so it sends whatever
 * setCustomer has already delivered.
 */
package ch.meltevio.repository

import androidx.lifecycle.MutableLiveData
import ch.meltevio.MainApplication
import ch.meltevio.R
import ch.meltevio.buildClientVersionVerifyUrl
import ch.meltevio.buildClubNavigationUrl
import ch.meltevio.buildMainCategoriesUrl
import ch.meltevio.model.AccountResponse
import ch.meltevio.model.ClubNavigationResponse
import ch.meltevio.model.DrawerMenuItem
import ch.meltevio.model.Menu
import ch.meltevio.model.MenuResponse
import ch.meltevio.model.js.Customer
import ch.meltevio.model.js.InvoiceDocument
import ch.meltevio.model.method.VersionVerifierResponse
import ch.meltevio.networking.ClubGetBody
import ch.meltevio.networking.ClientVerifierBody
import ch.meltevio.utils.FileUtil
import ch.meltevio.utils.InjectorUtils
import ch.meltevio.utils.JsonParser
import ch.meltevio.utils.Resource
import ch.meltevio.utils.UrlUtil
import ch.meltevio.utils.userAgentPair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

object CustomerRepository {

    /**
     * the basket badge counter to watch on
     */
    val basketBadgeCounter = MutableLiveData(0)

    /**
     * wishlist badge counter
     * */
    val wishlistBadgeCounter = MutableLiveData(0)

    /**
     * the customer to watch on
     */
    val customer = MutableLiveData<Customer>()

    /**
     * epoq session data
     */
    val epoqSession = MutableLiveData<String>()

    /**
     * invoice document object
     */
    val invoiceDocument = MutableLiveData<InvoiceDocument>()

    /**
     * on boarding data helper
     * true : DSE data accepted
     */
    val dseAccepted = MutableLiveData<Boolean>()

    /**
     * club navigation items for the drawer menu
     */
    val clubNavigationLiveData = MutableLiveData<Resource<List<DrawerMenuItem>>>()

    /***
     * search query data
     * */
    val searchQueryLiveData = MutableLiveData<Resource<Pair<String, String>>>()

    /**
     * version verifier result
     */
    val versionVerifierResponse = MutableLiveData<Resource<Int>>()

    /**
     * the message to show when asking for an app rating
     */
    val message : MutableLiveData<String> = MutableLiveData("")

    /**
     * set the basket badge count to a certain value
     */
    fun setBasketBadgeCount(number: Int) {
        // If several posts arrive before the main thread runs, observers see only the last count.
        basketBadgeCounter.postValue(number)
    }

    /**
     * set the wishlist badge count to a certain value
     */
    fun setWishlistBadgeCount(number: Int) {
        wishlistBadgeCounter.postValue(number)
    }

    /***
     * set dse accepted value
     */
    fun setDseData(accepted: Boolean?) {
        // A null argument keeps the previous acceptance value instead of clearing it.
        accepted?.let {
            dseAccepted.postValue(it)
        }
    }

    /***
     * resets the badge counters for an empty customer
     * @param value : to set in live data
     */
    fun setCustomer(value: Customer) {
        customer.postValue(value)
        // Only an empty customer resets both badges to 0; any other customer leaves the current
        // counts until they are set separately.
        if (value.isEmptyCustomer()) {
            setBasketBadgeCount(0)
            setWishlistBadgeCount(0)
        }
    }

    /***
     * set epoq session to live data
     */
    fun setEpoqSession(epoqSession: String?) {
        // The qualified name is needed because the parameter shadows the field of the same name.
        CustomerRepository.epoqSession.postValue(epoqSession)
    }

    /***
     * sets the invoice document to show
     */
    fun transferDocument(value: InvoiceDocument) {
        invoiceDocument.postValue(value)
    }

    /** this method is used to reset document**/
    fun resetDocument() {
        // Observers receive InvoiceDocument.emptyDocument as the cleared state, not null.
        invoiceDocument.postValue(InvoiceDocument.emptyDocument)
    }

    /**
     * Returns the menus instead of posting them. Any exception, such as a network failure or a
     * parse error, becomes an error Resource with the no-internet message.
     */
    suspend fun downloadDrawerMenuItems(url: String?): Resource<List<Menu>> = withContext(Dispatchers.IO) {
        try {
            val requestUrl = buildMainCategoriesUrl(url)
            val (headerName, headerValue) = userAgentPair
            // relative urls are resolved against the environment api url
            val request = Request.Builder()
                    .url(if (!requestUrl.startsWith("http")) UrlUtil.generateEnvironmentApiUrl() + requestUrl else requestUrl)
                    .addHeader("Accept", "application/json; q=0.5")
                    .addHeader(headerName, headerValue)
                    .build()
            // The blocking execute runs on the IO dispatcher, and use closes the response. A
            // missing body is parsed as "{}".
            val responseModel = InjectorUtils.okHttp3Client.newCall(request).execute().use { response ->
                val jsonString = response.body?.string() ?: "{}"
                JsonParser.gson.fromJson(jsonString, MenuResponse::class.java)
            }
            when {
                // A server-side error carries its own message. If that message is null, the !!
                // throws, and the catch turns it into the no-internet error.
                responseModel.resultStatus.hasError() -> Resource.error(responseModel.resultStatus.errorMessage!!, null)
                else -> {
                    Resource.success(responseModel.menus)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            Resource.error(InjectorUtils.applicationContext.resources.getString(R.string.alert_no_internet_message), null)
        }
    }

    /**
     * The result is posted to clubNavigationLiveData rather than returned, so callers observe it.
     */
    suspend fun getDrawerMenuClubData() {
        val resource = getClubNavigation()
        clubNavigationLiveData.postValue(resource)
    }

    fun initialLogin() : AccountResponse? {
        // Deletes the stored "online_b" file; the function always returns null.
        FileUtil.deleteFile("online_b")
        return null
    }

    private suspend fun getClubNavigation(): Resource<List<DrawerMenuItem>> = withContext(Dispatchers.IO) {
        try {
            // This reads the current value, so a customer posted just before may not be visible
            // yet. With no customer, the number and cookie are sent as null.
            val customer = InjectorUtils.customerRepository.customer.value
            val postBody = ClubGetBody("YOUR_CLIENT_KEY", MainApplication.language, customer?.customerNr, customer?.sessionCookie)
            val jsonString = InjectorUtils.gson.toJson(postBody, ClubGetBody::class.java)
            this.let {
                val responseBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val url = buildClubNavigationUrl()
                val (headerName, headerValue) = userAgentPair
                // A relative url such as "/club" becomes the environment API URL followed by
                // "/club". Anything starting with "http", including "https", is used unchanged.
                val request = Request.Builder()
                        .url(if (!url.startsWith("http")) UrlUtil.generateEnvironmentApiUrl() + url else url)
                        .addHeader("Accept", "application/json; q=0.5")
                        .addHeader(headerName, headerValue)
                        .post(responseBody)
                        .build()
                val responseModel = InjectorUtils.okHttp3Client.newCall(request).execute().use { response ->
                    val responseString = response.body?.string() ?: "{}"
                    JsonParser.gson.fromJson(responseString, ClubNavigationResponse::class.java)
                }
                when {
                    responseModel.resultStatus.hasError() -> Resource.error(responseModel.resultStatus.errorMessage!!)
                    else -> {
                        // Each navigation item becomes one drawer menu item, in the order the
                        // server sent them.
                        Resource.success(responseModel.navigationItems.map { navigationItem -> navigationItem.getMenuItemFromNavigationItem() })
                    }
                }
            }
        } catch (e: Exception) {
            // Unlike the menu download, this path does not log the exception.
            Resource.error(InjectorUtils.applicationContext.resources.getString(R.string.alert_no_internet_message))
        }
    }

    /**
     * Public entry point that only delegates to the private request.
     */
    suspend fun getClientVersionVerifyResponse(version: String?) : VersionVerifierResponse?{
            return clientVersionVerifyResponse(version)
    }

    /**
     * this is a check in order to check the compatibility to the installed app
     */
    private suspend fun clientVersionVerifyResponse(version: String?): VersionVerifierResponse? {
        // The body is serialized on the calling dispatcher; only the request itself moves to IO.
        val postBody = ClientVerifierBody("YOUR_CLIENT_KEY", version)
        val jsonString = InjectorUtils.gson.toJson(postBody, ClientVerifierBody::class.java)
        val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return withContext(Dispatchers.IO) {
            val url = buildClientVersionVerifyUrl()
            val (headerName, headerValue) = userAgentPair
            val request = Request.Builder()
                    .url(if (!url.startsWith("http")) UrlUtil.generateEnvironmentApiUrl() + url else url)
                    .addHeader("Accept", "application/json; q=0.5")
                    .addHeader(headerName, headerValue)
                    .post(requestBody)
                    .build()
            // Nothing here catches exceptions, so network or parse failures propagate to the
            // caller of getClientVersionVerifyResponse. The parsed reply is returned as it is, not
            // wrapped in a Resource.
            InjectorUtils.okHttp3Client.newCall(request).execute().use { response ->
                val responseString = response.body?.string() ?: "{}"
                JsonParser.gson.fromJson(responseString, VersionVerifierResponse::class.java)
            }
        }
    }

   /**
    * post the rating alert message to live data
    */
    fun askForAppRating(alertMessage: String) {
        // Any thread may call this, and observers of message receive the text on the main thread.
        message.postValue(alertMessage)
    }


}
