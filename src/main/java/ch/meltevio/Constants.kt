/*
 * Holds app-wide preference keys, numeric limits, page URLs and relative API endpoint paths. Each
 * page URL is a getter, so every read calls UrlUtil.generateUrlForPage again rather than caching a
 * string built at startup.
 */
package ch.meltevio

import ch.meltevio.model.Page
import ch.meltevio.utils.UrlUtil

const val MAX_SCREEN_BRIGHTNESS = 1f

const val PREFS_VERSION = "prefs_version"
const val LANGUAGE_KEY = "language_key"

const val INTERNAL_LINK_PREFIX = "exlibrismobile://"

const val PREF_PARAM_OLD_VERSION_NAME = "pref_param_old_version_name"
const val PREF_PARAM_TIMESTAMP = "timestamp"
/**
 * 7 * 24 * 60 * 60 * 1000 = 604,800,000 milliseconds, which still fits in an Int (limit
 * 2,147,483,647).
 */
val VERSION_CHECK_PERIOD = 7 * 24 * 60 * 60 * 1000 // 1 week
/**
 * 5,259,492 / 1,440 minutes per day = 3,652.425 days, which is ten years of 365.2425 days.
 */
const val TEN_YEARS_IN_MINUTES = 5259492

const val CAMERA = 33
const val BARCODE = "barCode"

// Links
val WEBSITE_BASE_URL_WITHOUT_TRAILING_SLASH = "https://www.bookstore.example/".dropLast(1)

/**
 * Because this is a getter, a page URL is rebuilt on every access.
 */
val HOME_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.Home)
val BASKET_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.Basket)
val LOGIN_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.Login)
val PROFILE_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.MyProfile)
val WISHLIST_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.Watchlist)
val CLUB_WELT_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.ClubWelt)
val CLUB_CARD_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.ClubCard)
val STORES_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.Stores)
val LOGOUT_PAGE: String
    get() = UrlUtil.generateUrlForPage(Page.Logout)
val PRIVACY_POLICY_PAGE_CHANGE: String
    get() = UrlUtil.generateUrlForPage(Page.DatenschutzChange)

// API endpoints
fun buildMainCategoriesUrl(url: String?): String {
    // MainApplication.language supplies 0 or 1. With a null url the call returns
    // "v1/Category/NavigationGet?partnerId=${PARTNER_ID}&language=1&level=2". A non-null url is
    // appended unencoded after "&resultType=full&url=".
    return "v1/Category/NavigationGet?partnerId=${PARTNER_ID}&language=${MainApplication.language}" + if (url != null) "&resultType=full&url=${url}" else "&level=2"
}

fun buildClientVersionVerifyUrl(): String {
    return "v1/Configuration/ClientVersionVerify"
}

fun buildCustomerLoginUrl(): String {
    return "v1/Customer/Login"
}

fun buildClubNavigationUrl(): String {
    return "v1/Cms/ClubNavigationGet"
}

val MENU = "menu"
const val BASKET_FILE = "online_b"
val ERROR_FILE_TIMESTAMP = "error_file_timestamp"

const val SEARCH_TYPE_BARCODE = "barcodescan"
const val SEARCH_TYPE_PHOTO = "fotosearch"

// Rating dialog
const val SHOW_IN_APP_REVIEW_UI = "show_in_app_review_ui"

const val PARTNER_ID = "YOUR_PARTNER_ID"

// Change server
const val TESTWEBBASEURL = "testWebBaseUrl"
/**
 * Like TESTWEBBASEURL above, these keys hold base-URL overrides that MainApplication's setTest and
 * getTest methods write and read in shared preferences.
 */
const val TESTAPIBASEURL = "testApiBaseUrl"
const val TESTSEARCHBASEURL = "testSearchBaseUrl"
