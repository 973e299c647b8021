/*
 * Reads and writes the app's cached JSON payloads and removes files. A bundled default menu tree
 * is parsed from assets according to the current locale. An error response is written to the cache
 * directory, with a timestamp stored in shared preferences, and reading it back returns it only
 * within a day of that write. Each read catches its exceptions, logs them and returns null, so
 * callers treat null as "nothing usable".
 */
package ch.meltevio.utils

import ch.meltevio.ERROR_FILE_TIMESTAMP
import ch.meltevio.MainApplication
import ch.meltevio.model.ErrorResponse
import ch.meltevio.model.MenuResponse

import java.io.File
import java.io.IOException
import java.util.Date

import okio.buffer
import okio.sink
import okio.source

import timber.log.Timber

/**
 * Values are in milliseconds: ONE_HOUR is 3,600,000 and ONE_DAY is 86,400,000.
 */
const val ONE_HOUR = 3600 * 1000L
const val ONE_DAY = ONE_HOUR * 24L

object FileUtil {
    fun readMenuTreeResponseFromAssets(): MenuResponse? {
        return try {
            // The asset name depends on the locale language, capitalized, so "de" gives
            // templates/DefaultTreeResponseDe.json. A missing asset throws, which ends in the
            // catch block.
            val path = "templates/DefaultTreeResponse" + MainApplication.localeLanguage.capitalize() + ".json"
            val inputStream = MainApplication.applicationContext().assets.open(path)
            val content = inputStream.source().buffer().use { it.readUtf8() }
            // Blank content and an empty JSON object both count as no data, rather than producing
            // an empty MenuResponse.
            if (content.isBlank() || content == "{}") {
                null
            } else {
                JsonParser.gson.fromJson(content, MenuResponse::class.java)
            }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Returns the current time minus the millisecond timestamp stored under the given preference
     * key.
     */
    private fun getTimePassedSinceLastUpdate(timeStamp: String): Long {
        return (Date()).time - SharedPrefs.getLongPrefs(MainApplication.applicationContext(), timeStamp)
    }

    @Throws(IOException::class)
    fun storeErrorResponseToFile(value: String) {
        val resource = File(MainApplication.applicationContext().cacheDir, "ErrorResponse")
        resource.sink().buffer().use {
            it.writeUtf8(value)
                .flush()
        }
        // The timestamp is written only after the content has been flushed, so a failed write
        // throws first and keeps the previous timestamp.
        SharedPrefs.setLongPrefs(MainApplication.applicationContext(), ERROR_FILE_TIMESTAMP, Date().time)
    }

    fun readErrorResponseFromFile(): ErrorResponse? {
        try {
            val diff = getTimePassedSinceLastUpdate(ERROR_FILE_TIMESTAMP)
            // If the error file is older than a day, we discard it
            if (diff < ONE_DAY) {
                val resource = File(MainApplication.applicationContext().cacheDir, "ErrorResponse")
                // A missing file returns null directly instead of going through the exception
                // path.
                if (!resource.exists()) return null

                val content = resource.source().buffer().use { it.readUtf8() }

                return if (content.isBlank() || content == "{}") {
                    null
                } else {
                    JsonParser.gson.fromJson(content, ErrorResponse::class.java)
                }
            } else {
                return null
            }
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    fun deleteFilesFromFolder(folder: File) {
        try {
            if (!folder.isDirectory) return

            val list = folder.listFiles()

            // listFiles() gives null on an I/O error, which is treated here as nothing to delete.
            if (list == null || list.isEmpty()) return

            list.forEach {
                // Only direct children are removed. delete() fails on a non-empty subdirectory,
                // and its result is not checked.
                it.delete()
            }
        } catch (e: Exception) {
            Timber.e("Failed to delete files")
        }
    }

    /**
     * Looks under filesDir, not under cacheDir where the error response is kept; a missing file is
     * skipped silently.
     */
    fun deleteFile(fileName: String) {
        val ctx = MainApplication.applicationContext()
        val file = File(ctx.filesDir, fileName)
        if (file.exists()) {
            file.delete()
        }
    }

}
