package ch.meltevio

import android.webkit.WebView
import ch.meltevio.model.DrawerMenuItem
import ch.meltevio.model.Page
import ch.meltevio.utils.MenuDrawerHelper
import ch.meltevio.utils.UrlUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UrlAndMenuRulesTest {

    @Test
    fun pageUrlsFollowLanguageBaseAndSearchPlaceholders() {
        assertEquals("https://www.bookstore.example/fr/ordre/panier/", UrlUtil.generateUrlForPage(Page.Basket, "fr"))
        assertEquals("https://www.bookstore.example/de/suche/?q=a%20b%26c&searchType=fotosearch",
            UrlUtil.generateUrlForPage(Page.Search, "de", "a b&c", SEARCH_TYPE_PHOTO))
        assertEquals("https://www.bookstore.example/fr/recherche/?q=poids", UrlUtil.generateUrlForPage(Page.Search, "fr", "poids"))
        MainApplication.setTestWebBaseUrl("http://127.0.0.1:9/")
        assertEquals("http://127.0.0.1:9/de/", HOME_PAGE)
        assertEquals("http://127.0.0.1:9/abc", UrlUtil.getValidUrl("/abc"))
        assertEquals("https://x.example/abc", UrlUtil.getValidUrl("https://x.example/abc"))
        assertEquals("", UrlUtil.getValidUrl(null))
        MainApplication.setTestApiBaseUrl("")
        assertEquals("https://api.meltevio.ch/", UrlUtil.generateEnvironmentApiUrl())
    }

    @Test
    fun searchTermAndTypeAreReadFromSearchUrlsOnly() {
        val url = "https://www.bookstore.example/de/suche/?q=caf%C3%A9%20cr%C3%A8me&searchType=barcodescan"
        assertTrue(UrlUtil.isSearchUrl(url))
        assertEquals("café crème", UrlUtil.getSearchTermFromUrl(url))
        assertEquals("barcodescan", UrlUtil.getSearchTypeFromUrl(url))
        assertEquals("abc", UrlUtil.getSearchTypeFromUrl("https://www.bookstore.example/fr/recherche?q=abc"))
        assertEquals("", UrlUtil.getSearchTermFromUrl("https://www.bookstore.example/de/buecher/?q=abc"))
        assertFalse(UrlUtil.isSearchUrl("https://www.bookstore.example/de/buecher/"))
    }

    @Test
    fun pageTestsTolerateOneTrailingSlashOnly() {
        assertTrue(UrlUtil.isUrlBasketPage("https://www.bookstore.example/de/bestellung/warenkorb"))
        assertFalse(UrlUtil.isUrlBasketPage("https://www.bookstore.example/de/bestellung/warenkorb///"))
        assertFalse(UrlUtil.isUrlHomePage(""))
        assertFalse(UrlUtil.isUrlLoginPage(null))
        assertTrue(UrlUtil.isUrlOneOfTabPages(MENU))
        assertTrue(UrlUtil.isUrlOneOfTabPages(WISHLIST_PAGE))
        assertFalse(UrlUtil.isUrlOneOfTabPages(STORES_PAGE))
        assertTrue(UrlUtil.isUrlExternalPayment("https://www.paypal.com/checkout?id=1"))
        assertFalse(UrlUtil.isUrlExternalPayment(null))
    }

    @Test
    fun imageUrlsGetTheDensitySuffix() {
        assertEquals("https://x/a_hdpi.png", UrlUtil.getImageUrl("https://x/a.png", 1.5f))
        assertEquals("https://x/a_xxhdpi.png", UrlUtil.getImageUrl("https://x/a.png", 2.625f))
        assertNull(UrlUtil.getImageUrl(" ", 1f))
    }

    @Test
    fun webViewHistoryGivesItsLastEntry() {
        assertEquals("", UrlUtil.getWebViewHistoryLastUrl(null))
        assertEquals("", UrlUtil.getWebViewHistoryLastUrl(WebView(RuntimeEnvironment.getApplication()).copyBackForwardList()))
    }

    private fun item(id: String, url: String?, vararg children: DrawerMenuItem) =
        DrawerMenuItem(id, "n$id", url, null, null, null, null, null, children.toList())

    private val tree = listOf(
        item("1", "/a/", item("11", "/a/b/", item("111", "/a/b/c/")), item("12", "/a/d/")),
        item("2", "/e/", item("21", "/e/f/")),
        item("3", null, item("31", null, item("311", "/h/")))
    )

    @Test
    fun menuItemsAreFoundByIdParentAndSiblings() {
        assertEquals("111", MenuDrawerHelper.findItemRecursivelyById(tree, "111")?.menuItemId)
        assertEquals("2", MenuDrawerHelper.findItemRecursivelyById(tree, "2")?.menuItemId)
        assertNull(MenuDrawerHelper.findItemRecursivelyById(tree, "9"))
        assertEquals("1", MenuDrawerHelper.findParentItemRecursivelyById(tree, "111")?.menuItemId)
        assertEquals(listOf("11", "12"), MenuDrawerHelper.findListRecursivelyById(tree, "12")?.map { it.menuItemId })
        assertEquals(tree, MenuDrawerHelper.findListRecursivelyById(tree, "2"))
        assertNull(MenuDrawerHelper.findListRecursivelyById(tree, "9"))
    }

    @Test
    fun menuItemsAreFoundByUrlPrefixWithTheirTitles() {
        val (found, titles) = MenuDrawerHelper.findItemRecursivelyByUrl(tree, "/h/i/")
        assertEquals("311", found?.menuItemId)
        assertEquals(listOf("n311", "n31", "n3"), titles)
        assertEquals("2", MenuDrawerHelper.findItemRecursivelyByUrl(tree, "/e/f/g/").first?.menuItemId)
        assertNull(MenuDrawerHelper.findItemRecursivelyByUrl(tree, " ").first)
        assertTrue(MenuDrawerHelper.isTopLevelItemByUrl(tree, "/a/x"))
    }

    @Test
    fun drawerItemRules() {
        val club = item("5", "/de/club-welt/")
        assertTrue(club.isItemClubWelt)
        assertTrue(club.hasSubmenus())
        club.parentMenuItemId = "1"
        assertFalse(club.hasSubmenus())
        assertFalse(item("6", "/x/").hasSubmenus())
        val blankParent = item("7", "/x/").also { it.parentMenuItemId = " " }
        assertTrue(blankParent.isTopLevelMenuItem)
        assertFalse(blankParent.also { it.menuType = ch.meltevio.model.MenuType.MAINLEFT }.isGrayBackground)
    }
}
