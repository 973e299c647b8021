/*
 * Turns a base64-encoded document into a file in the app cache's "pdfs" folder and hands it to a
 * viewer app. openInvoiceDocument writes the file before opening it, because opening does nothing
 * when the file is missing, and deleteInvoiceFile removes it later. Every file path goes through
 * resolveInFolder, which keeps it inside that folder.
 */
package ch.meltevio.model.js

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Base64
import androidx.core.content.FileProvider
import ch.meltevio.utils.FileUtil
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

data class InvoiceDocument (
    @SerializedName("mimeType")
    val mimeType: String? = null,
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("dataBase64")
    val dataBase64: String? = null
){

    fun isEmptyInvoiceDocument(): Boolean = this == emptyDocument

    private fun openInvoiceFile(context: Context){
        val cacheFolder = File(context.cacheDir, "pdfs")
        val fileLocation: File = resolveInFolder(cacheFolder, fileName!!)
        if (fileLocation.exists()) {
            val uri = FileProvider.getUriForFile(context, "ch.meltevio", fileLocation)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, mimeType)
            grantUriPermission(context, intent, uri)
            context.startActivity(intent)
        }
    }

    private fun writeInvoiceToFile(context: Context){
        // Both the payload and the name must be non-blank, or a bare RuntimeException stops
        // openInvoiceDocument before anything is opened.
        if (dataBase64.isNullOrBlank() || fileName.isNullOrBlank()) throw RuntimeException()
        val cacheFolder = File(context.cacheDir, "pdfs")
        FileUtil.deleteFilesFromFolder(cacheFolder)
        val fileLocation = resolveInFolder(cacheFolder, fileName)
        if (fileLocation.exists()) {
            fileLocation.delete()
        } else {
            fileLocation.parentFile?.mkdirs()
        }
        // Malformed base64 makes Base64.decode throw IllegalArgumentException, and then no bytes
        // are written.
        val decodedString: ByteArray = Base64.decode(dataBase64, Base64.NO_WRAP)
        FileOutputStream(fileLocation).use { stream -> stream.write(decodedString) }
    }

    private fun resolveInFolder(folder: File, name: String): File {
        val file = File(folder, name)
        // Canonical paths resolve "..", so "../x.pdf" ends up outside the folder and is rejected.
        // A name such as "." that resolves to the folder itself also fails, because the trailing
        // separator is required.
        if (!file.canonicalPath.startsWith(folder.canonicalPath + File.separator)) throw RuntimeException()
        return file
    }

    private fun grantUriPermission(context: Context, shareIntent: Intent, fileUri: Uri?) {
        if (fileUri == null) return

        // Each activity that can handle the view intent gets read and write access to the URI.
        context.packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
            .forEach {
                context.grantUriPermission(
                    it.activityInfo.packageName,
                    fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
    }

    fun openInvoiceDocument(context: Context){
        writeInvoiceToFile(context)
        openInvoiceFile(context)
    }

    fun deleteInvoiceFile(context: Context){
        try{
            val cacheFolder = File(context.cacheDir, "pdfs")
            val fileLocation = resolveInFolder(cacheFolder, fileName!!)
            if (fileLocation.exists()) fileLocation.delete()
        }catch (e: Exception){
          Timber.e("File delete failed")
        }

    }

    companion object{
        val emptyDocument = InvoiceDocument()
    }

}
