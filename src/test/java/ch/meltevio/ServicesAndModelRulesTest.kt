/*
 * Checks services and model rules without the UI: HTTP helpers against the test API, JSON repair,
 * and status and validity checks on models. Further tests cover invoice file handling, the cached
 * error response, file cleanup, language-dependent settings and URLs, the version lock and photo
 * downscaling. Each test calls the helpers directly with the Robolectric application. It then
 * asserts their return values or the files they leave in cacheDir and filesDir.
 */
package ch.meltevio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import ch.meltevio.model.MenuResponse
import ch.meltevio.model.ResultStatus
import ch.meltevio.model.SearchResponse
import ch.meltevio.model.WSType
import ch.meltevio.model.js.Customer
import ch.meltevio.model.js.InvoiceDocument
import ch.meltevio.model.method.VersionVerifierResponse
import ch.meltevio.networking.ClientVerifierBody
import ch.meltevio.utils.ErrorMessage
import ch.meltevio.utils.FileUtil
import ch.meltevio.utils.ImageUtil
import ch.meltevio.utils.JsonParser
import ch.meltevio.utils.OkhttpHelper
import ch.meltevio.utils.ONE_DAY
import ch.meltevio.utils.Resource
import ch.meltevio.utils.SharedPrefs
import ch.meltevio.utils.appUserAgent
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ServicesAndModelRulesTest : AppTest() {
    /**
     * The getter runs on each access, so every use returns the application of the current
     * Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun requestsReachTheApiWithTheAppsHelpers() {
        // A null path asks for the main categories, and the first item name comes from the test
        // API's menu response.
        val menus = OkhttpHelper.createGetRequest<MenuResponse>(buildMainCategoriesUrl(null))
        assertFalse(menus.resultStatus.hasError())
        assertEquals("Bücher", menus.menus[0].menuItems!![0].name)

        val body = JsonParser.toJson(ClientVerifierBody("YOUR_CLIENT_KEY", "5.1")).toRequestBody("application/json".toMediaType())
        // A client verifier body yields clientVersionStatus 1, while a bare JSON array as body
        // produces a result status that has an error.
        assertEquals(1, OkhttpHelper.createPostRequest<VersionVerifierResponse>(buildClientVersionVerifyUrl(), body).clientVersionStatus)
        val refused = OkhttpHelper.createPostRequest<VersionVerifierResponse>(buildClientVersionVerifyUrl(), "[1]".toRequestBody())
        assertTrue(refused.resultStatus!!.hasError())

        // fixInvalidSearchJson is passed in to repair the raw search body before parsing. The
        // query for ham must yield exactly one suggestion.
        val search = OkhttpHelper.createGetRequest<SearchResponse>(
            AppTestSupport.api.baseUrl() + "inbound-servletapi/getSearchResult?query=ham&locakey=fr", JsonParser::fixInvalidSearchJson)
        assertEquals(listOf("hamlet"), search.getSearchTermsList())
    }

    @Test
    fun jsonRepairAndModelStatusRules() {
        // The repair strips a json( ... ); wrapper, turns null into an empty object and leaves
        // plain JSON untouched.
        assertEquals("""{"a":1}""", JsonParser.fixInvalidSearchJson("""json({"a":1});"""))
        assertEquals("{}", JsonParser.fixInvalidSearchJson(null))
        assertEquals("[1]", JsonParser.fixInvalidSearchJson("[1]"))
        // hasError needs both the Error flag and an ErrorMessage, so the flag alone reads as no
        // error.
        val status = JsonParser.fromJson("""{"Error":true}""", ResultStatus::class.java)
        assertFalse(status.hasError())
        assertTrue(JsonParser.fromJson("""{"Error":true,"ErrorMessage":"x"}""", ResultStatus::class.java).hasError())
        // WSType counts as valid only when a ResultStatus is present and its Error is false. A
        // default instance has no status and is invalid.
        assertFalse(WSType().isValid())
        assertFalse(JsonParser.fromJson("""{"ResultStatus":{"Error":true}}""", WSType::class.java).isValid())
        assertTrue(JsonParser.fromJson("""{"ResultStatus":{"Error":false}}""", WSType::class.java).isValid())
        // LANGUAGE_FRENCH picks the second text, while code 2 gets the first.
        assertEquals("fr", ErrorMessage("de", "fr").getMessage(ErrorMessage.LANGUAGE_FRENCH))
        assertEquals("de", ErrorMessage("de", "fr").getMessage(2))
        assertTrue(Resource.error<Int>("m").status.isError())
        assertTrue(Resource.loading<Int>().status.isLoading())
    }

    @Test
    fun customerAndDocumentRules() {
        // An empty email string already counts as data, so only fields that are left unset make a
        // customer empty.
        assertTrue(Customer().isEmptyCustomer())
        assertFalse(Customer(email = "").isEmptyCustomer())
        // Blank club and cumulus numbers don't count as membership, but any non-blank cumulus
        // number does.
        assertFalse(Customer(clubNr = " ", cumulusNr = "").isClubMemberOrHaveCumulusNumber())
        assertTrue(Customer(cumulusNr = "5").isClubMemberOrHaveCumulusNumber())
        // A file name that climbs out of its folder must throw RuntimeException, and so must blank
        // content. No escaped file may then appear in cacheDir.
        for (document in listOf(InvoiceDocument("application/pdf", "../escape.pdf", "QQ=="), InvoiceDocument("application/pdf", "a.pdf", " "))) {
            try {
                document.openInvoiceDocument(app)
                fail("$document was opened")
            } catch (expected: RuntimeException) {
            }
        }
        assertFalse(File(app.cacheDir, "escape.pdf").exists())
        // deleteInvoiceFile removes the file with the document's name from cacheDir/pdfs.
        File(app.cacheDir, "pdfs/b.pdf").apply { parentFile!!.mkdirs() }.writeText("A")
        InvoiceDocument("application/pdf", "b.pdf", "QQ==").deleteInvoiceFile(app)
        assertFalse(File(app.cacheDir, "pdfs/b.pdf").exists())
    }

    @Test
    fun errorResponseCacheIsKeptOneDay() {
        // Storing an error body also stamps the time. A read within a day returns the parsed
        // status with its message.
        FileUtil.storeErrorResponseToFile("""{"ResultStatus":{"Error":true,"ErrorMessage":"down"}}""")
        assertEquals("down", FileUtil.readErrorResponseFromFile()?.resultStatus?.errorMessage)
        // Backdating the stamp to ONE_DAY plus one millisecond ago expires the cache, so the read
        // returns null.
        SharedPrefs.setLongPrefs(app, ERROR_FILE_TIMESTAMP, Date().time - ONE_DAY - 1)
        assertNull(FileUtil.readErrorResponseFromFile())
        // The body {} also reads back as null.
        FileUtil.storeErrorResponseToFile("{}")
        assertNull(FileUtil.readErrorResponseFromFile())
    }

    @Test
    fun filesAndFoldersAreCleanedAndTheMenuTreeIsBundledPerLanguage() {
        val folder = File(app.cacheDir, "clean").apply { mkdirs() }
        File(folder, "a").writeText("a")
        File(folder, "sub").mkdirs()
        File(folder, "sub/b").writeText("b")
        // Only plain files in the folder are deleted; the subfolder stays in place.
        FileUtil.deleteFilesFromFolder(folder)
        assertEquals(listOf("sub"), folder.list()!!.toList())
        File(app.filesDir, BASKET_FILE).writeText("x")
        // deleteFile takes a name relative to filesDir.
        FileUtil.deleteFile(BASKET_FILE)
        assertFalse(File(app.filesDir, BASKET_FILE).exists())

        // The bundled menu tree follows the language pref: it gives German names by default and
        // French ones after fr is set.
        assertEquals("Bücher", FileUtil.readMenuTreeResponseFromAssets()!!.menus[0].menuItems!![0].name)
        SharedPrefs.setLanguagePrefs(app, "fr")
        assertEquals("Livres", FileUtil.readMenuTreeResponseFromAssets()!!.menus[0].menuItems!![0].name)
    }

    @Test
    fun settingsLanguageAndVersionLock() {
        // A string pref that was never set reads as "0".
        assertEquals("0", SharedPrefs.getStringPrefs(app, "unset"))
        assertEquals(0, MainApplication.language)
        // fr maps to language code 1, and buildMainCategoriesUrl puts that code into its query
        // along with the given path.
        SharedPrefs.setLanguagePrefs(app, "fr")
        assertEquals(1, MainApplication.language)
        assertTrue(buildMainCategoriesUrl("/fr/livres/").endsWith("language=1&resultType=full&url=/fr/livres/"))
        // Setting it as the language still gives de as localeLanguage.
        SharedPrefs.setLanguagePrefs(app, "it")
        assertEquals("de", MainApplication.localeLanguage)
        assertEquals("Store-Android/6.0.4", MainApplication.getVersion())
        assertTrue(appUserAgent.matches(Regex("MelteVioStoreApp/6\\.0\\.4 Android/\\S+ \\(.+\\) hybrid-app:true client:android content-only:true screen-size:\\d+")))

        try {
            MainApplication.isVersionLocked()
            // After locking, storing an earlier version name as PREF_PARAM_OLD_VERSION_NAME
            // unlocks. After locking again, changing the installed versionName unlocks as well.
            MainApplication.setVersionIsLockedParam(true)
            assertTrue(MainApplication.isVersionLocked())
            SharedPrefs.setStringPrefs(ch.meltevio.utils.InjectorUtils.applicationContext, PREF_PARAM_OLD_VERSION_NAME, "6.0.3")
            assertFalse(MainApplication.isVersionLocked())
            MainApplication.setVersionIsLockedParam(true)
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "6.0.10"
            assertFalse(MainApplication.isVersionLocked())
        } finally {
            // The flag is reset in finally so that a failed assertion doesn't leave the lock set
            // for later code.
            MainApplication.setVersionIsLockedParam(false)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photosAreScaledDownTo640By480() {
        // A 4000 by 3000 source gets sample size 4, which gives 1000 by 750 and is still at least
        // 640 by 480. A source that is already 640 by 480 gets 1.
        assertEquals(4, ImageUtil.calculateInSampleSize(BitmapFactory.Options().apply { outWidth = 4000; outHeight = 3000 }))
        assertEquals(1, ImageUtil.calculateInSampleSize(BitmapFactory.Options().apply { outWidth = 640; outHeight = 480 }))
        val photo = File(app.cacheDir, "images/ImageData.jpg").apply { parentFile!!.mkdirs() }
        photo.outputStream().use { Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // With filename null, processImage works on images/ImageData.jpg in the given folder. It
        // must rewrite the 2000 by 1500 photo in place at 640 by 480.
        ImageUtil.filename = null
        assertTrue(ImageUtil.processImage(app.cacheDir))
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(photo.path, options)
        assertEquals(640 to 480, options.outWidth to options.outHeight)
        // A filename that points to a missing file makes processImage return false.
        ImageUtil.filename = File(app.cacheDir, "missing.jpg").path
        assertFalse(ImageUtil.processImage(app.cacheDir))
    }
}
