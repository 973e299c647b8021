/*
 * Builds and inspects URLs for the app's web content: page URLs from a Page and a language,
 * density-specific image URLs, search term and type read back from search URLs, and checks for
 * whether a URL is one of the known pages. Base URLs come from the test overrides on
 * MainApplication and fall back to fixed production hosts when an override is null or blank. The
 * page checks share areUrlsEqualWithoutTrailingSlashes, which ignores one trailing slash.
 */
package ch.meltevio.utils

import android.net.Uri
import android.webkit.WebBackForwardList
import ch.meltevio.BuildConfig
import ch.meltevio.BASKET_PAGE
import ch.meltevio.CLUB_CARD_PAGE
import ch.meltevio.CLUB_WELT_PAGE
import ch.meltevio.HOME_PAGE
import ch.meltevio.LOGIN_PAGE
import ch.meltevio.LOGOUT_PAGE
import ch.meltevio.MENU
import ch.meltevio.MainApplication
import ch.meltevio.PRIVACY_POLICY_PAGE_CHANGE
import ch.meltevio.PROFILE_PAGE
import ch.meltevio.STORES_PAGE
import ch.meltevio.WISHLIST_PAGE
import ch.meltevio.model.Page
import java.net.URLDecoder
import java.net.URLEncoder

object UrlUtil {
    fun generateUrlForPage(
        page: Page,
        language: String = MainApplication.localeLanguage,
        querySearchText: String? = null,
        querySearchType: String? = null
    ): String {
        // Any language other than "de" takes the French path, so "it" yields page.pageFr while the
        // URL prefix still reads "it".
        val pageUrl = if (language == "de") page.pageDe else page.pageFr

        // The base URL must end with "/" because the language is appended without a separator,
        // giving <base>de/<pageDe>.
        var url =
            "${MainApplication.getTestWebBaseUrl().let { if (it == null) "https://www.meltevio.ch/" else if (it.isBlank()) "https://www.meltevio.ch/" else it }}$language/$pageUrl"

        // When the template has both placeholders and a search type is given, both are filled. The
        // text is form-encoded and then "+" is turned into "%20", so "a b" becomes "a%20b", and
        // null text becomes empty.
        if (url.contains("{query_param}") && url.contains("{page_search_query_search_type}")
            && !querySearchType.isNullOrBlank()) {
            return url.replaceFirst("{query_param}", URLEncoder.encode(querySearchText?:"", "utf-8").replace("+", "%20"))
                .replaceFirst("{page_search_query_search_type}", querySearchType)
        }

        // Without a search type, everything from "&searchType" to the end is cut off, including
        // any later parameters, and only the query placeholder is filled.
        if (url.contains("{query_param}")){
            val indexOfSearchType = url.indexOf("&searchType")
            if (indexOfSearchType > 0 ) {
                url = url.substring(0, indexOfSearchType)
            }
            return url.replaceFirst("{query_param}", URLEncoder.encode(querySearchText?:"", "utf-8").replace("+", "%20"))
        }

        // Pages without a query placeholder are returned unchanged, and any search arguments are
        // ignored.
        return url
    }

    /**
     * Returns null for blank input. Otherwise it inserts a density suffix before the first ".png",
     * using the given density or else MainApplication.density.
     */
    fun getImageUrl(url: String, density: Float? = null): String? {
        if (url.isBlank())
            return null
        // Only exact density values match, so 2.625f falls to the else branch and gets "_xxhdpi".
        // A URL without ".png" comes back unchanged.
        return when (density ?: MainApplication.density) {
            0.75f -> "\\.png".toRegex().replaceFirst(url, "_ldpi.png")
            1f -> "\\.png".toRegex().replaceFirst(url, "_mdpi.png")
            1.5f -> "\\.png".toRegex().replaceFirst(url, "_hdpi.png")
            2f -> "\\.png".toRegex().replaceFirst(url, "_xhdpi.png")
            3f -> "\\.png".toRegex().replaceFirst(url, "_xxhdpi.png")
            else -> "\\.png".toRegex().replaceFirst(url, "_xxhdpi.png")
        }
    }

    fun getSearchTermFromUrl(url: String): String {
        // A term is returned only for German or French search paths; otherwise "". The query
        // parameter comes decoded already.
        return if (url.contains("suche/?") || url.contains("suche?") || url.contains("recherche/?") || url.contains("recherche?")) {
            val uri = Uri.parse(url)
            if (!uri.getQueryParameter("q").isNullOrBlank()) {
                uri.getQueryParameter("q") ?: ""
            } else ""
        } else ""
    }

    /**
     * Reads the searchType parameter from a search URL and decodes it once more. If that decoding
     * fails, the already-parsed value is kept.
     */
    fun getSearchTypeFromUrl(url: String): String {
        return if (url.contains("suche/?") || url.contains("suche?") || url.contains("recherche/?") || url.contains("recherche?")) {
            val uri = Uri.parse(url)
            if (!uri.getQueryParameter("searchType").isNullOrBlank()) {
                var searchType = uri.getQueryParameter("searchType") ?: ""
                try {
                    searchType = URLDecoder.decode(searchType, "utf-8")
                } catch (ex: Exception) {
                    // ignored
                }
                searchType
            } else {
                // Without that parameter, the text after the last "=" is decoded and returned, so
                // ".../suche?q=shoes" yields "shoes". Unlike the branch above, a decoding
                // exception here reaches the caller.
                val lastIndexOf = url.lastIndexOf("=")
                if (lastIndexOf > 0) {
                    url.substring(lastIndexOf + 1).let {
                        URLDecoder.decode(it, "utf-8")
                    }
                } else
                    ""
            }
        } else ""
    }

    fun getValidUrl(url: String?): String {
        var validUrl = url
        if (validUrl != null && !validUrl.startsWith("http")) {
            val baseUrl = generateWebApiUrl()
            try {
                if (baseUrl.endsWith("/") && validUrl.startsWith("/"))
                    validUrl = baseUrl + validUrl.substring(1)
                else
                    validUrl = baseUrl + validUrl
            } catch (ignored: Exception) {
                validUrl = baseUrl + validUrl
            }
        }
        return validUrl ?: ""
    }

    fun isSearchUrl(url: String): Boolean =
        url.contains("suche?") || url.contains("recherche?") || url.contains("suche/?") || url.contains(
            "recherche/?"
        )

    /**
     * Returns the URL of the last entry in the back/forward list, or "" when the list is null or
     * empty.
     */
    fun getWebViewHistoryLastUrl(backForwardList: WebBackForwardList?): String {
        var url = ""
        if ((backForwardList?.size ?: 0) > 0) {
            url = backForwardList?.getItemAtIndex(backForwardList.size - 1)?.url ?: ""
        }
        return url
    }

    fun generateEnvironmentApiUrl(): String =
        MainApplication.getTestApiBaseUrl().let {
            if (it == null) "https://api.meltevio.ch/"
            else if (it.isBlank()) "https://api.meltevio.ch/"
            else it
        }

    fun generateWebApiUrl(): String =
        MainApplication.getTestWebBaseUrl().let {
            if (it == null) "https://www.meltevio.ch/"
            else if (it.isBlank()) "https://www.meltevio.ch/"
            else it
        }

    fun generateSearchApiUrl(): String =
        MainApplication.getTestSearchBaseUrl().let {
            if (it == null) "https://search.epoq.de/"
            else if (it.isBlank()) "https://search.epoq.de/"
            else it
        }

    fun isUrlHomePage(url: String?) =
        if (url.isNullOrBlank()) false else areUrlsEqualWithoutTrailingSlashes(url, HOME_PAGE)

    fun isUrlBasketPage(url: String?) =
        if (url.isNullOrBlank()) false else areUrlsEqualWithoutTrailingSlashes(url, BASKET_PAGE)

    fun isUrlWishlistPage(url: String?) =
        if (url.isNullOrBlank()) false else areUrlsEqualWithoutTrailingSlashes(url, WISHLIST_PAGE)

    fun isUrlProfilePage(url: String?) =
        if (url.isNullOrBlank()) false else areUrlsEqualWithoutTrailingSlashes(url, PROFILE_PAGE)

    fun isUrlClubCardPage(url: String?) =
        if (url.isNullOrBlank()) false else areUrlsEqualWithoutTrailingSlashes(url, CLUB_CARD_PAGE)

    fun isUrlStoresPage(url: String?) =
        if (url.isNullOrBlank()) false else areUrlsEqualWithoutTrailingSlashes(url, STORES_PAGE)

    /**
     * Also counts MENU and the test web base URL as tab pages. Both of these use exact equality,
     * with no trailing-slash tolerance.
     */
    fun isUrlOneOfTabPages(url: String?): Boolean =
        isUrlHomePage(url) || isUrlBasketPage(url) || isUrlWishlistPage(url) || isUrlProfilePage(
            url
        ) || url == MENU || url == MainApplication.getTestWebBaseUrl()

    fun isUrlLogoutPage(url: String?) = areUrlsEqualWithoutTrailingSlashes(url ?: "", LOGOUT_PAGE)

    fun isUrlLoginPage(url: String?) = areUrlsEqualWithoutTrailingSlashes(url ?: "", LOGIN_PAGE)

    fun isUrlPrivacyPolicyChangePage(url: String?) = areUrlsEqualWithoutTrailingSlashes(url ?: "", PRIVACY_POLICY_PAGE_CHANGE)
    fun isUrlClubWeltPage(url: String?) = areUrlsEqualWithoutTrailingSlashes(url ?: "", CLUB_WELT_PAGE)

    /**
     * True when url starts with any prefix in BuildConfig.EXTERNAL_PAYMENT_URLS. Null input or an
     * empty prefix list gives false.
     */
    fun isUrlExternalPayment(url: String?) : Boolean {
        val externalPaymentURL = BuildConfig.EXTERNAL_PAYMENT_URLS
        return if (url==null)  false
        else {
            externalPaymentURL.any { url.startsWith(it) }
        }
    }

    /**
     * Tolerates one trailing slash on either side, so "a/b/" equals "a/b" but "a/b//" does not.
     * Two blank strings count as unequal.
     */
    private fun areUrlsEqualWithoutTrailingSlashes(firstUrl: String, secondUrl: String): Boolean {
        return if (firstUrl.isBlank() && secondUrl.isBlank())
            false
        else if (firstUrl == secondUrl)
            true
        else if (firstUrl.endsWith("/") && firstUrl.substring(0, firstUrl.length-1) == secondUrl)
            true
        else if (secondUrl.endsWith("/") && secondUrl.substring(0, secondUrl.length-1) == firstUrl)
            true
        else false
    }
}
