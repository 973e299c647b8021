package ch.meltevio.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils

import java.io.File
import java.io.FileOutputStream

import kotlin.math.max
import kotlin.math.min

import timber.log.Timber

const val TEXT_SEARCH = 1
const val PHOTO_SEARCH = 222
const val BARCODE_SEARCH = 333
const val PHOTO_SEARCH_PATH_IDENTIFIER = "Photo"
const val BARCODE_SEARCH_PATH_IDENTIFIER = "Barcode"
/**
 * This must match the default file name that ImageUtil.processImage builds.
 */
const val SEARCH_IMAGE_NAME = "ImageData.jpg"

private const val IMAGE_LONG_DIMEN = 640
private const val IMAGE_SHORT_DIMEN = 480

object ImageUtil {
    /**
     * Once set, this path persists across calls, because the object is a singleton.
     */
    var filename: String? = null

    /* Opens the image at filename (by default "ImageData.jpg" in directory "images"
    * under the given cache directory), scales it down and writes it back.
     */
    fun processImage(fileCacheDir: File): Boolean {
        if (TextUtils.isEmpty(filename)) {
            filename = File(fileCacheDir, "images").absolutePath +
                    "/ImageData.jpg"
        }
        /* Setup target file path and try to load the image
        * into a bitmap. */
        val img: Bitmap?
        try {
            /* Decode image, and downsample size if necessary */
            val opts = BitmapFactory.Options()
            // The first pass reads only the dimensions, without allocating pixel memory.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filename, opts)
            // The sample size is picked from those bounds before the real decode.
            opts.inSampleSize = calculateInSampleSize(opts)
            opts.inJustDecodeBounds = false
            img = BitmapFactory.decodeFile(filename, opts)
        } catch (e: Exception) {
            // We reach here if for instance the image is too big
            Timber.w(e, "can't decode bitmap! image probably too big.")
            return false
        }

        /* If no bitmap was created, report an error. */if (img == null) {
        return false
    }

        // img is known to be non-null here.
        val h = img.height
        val w = img.width

        // check which side to scale by
        val scale = IMAGE_LONG_DIMEN / h.coerceAtLeast(w).toFloat()
        val scale2 = IMAGE_SHORT_DIMEN / h.coerceAtMost(w).toFloat()


        //create a matrix for the manipulation
        val matrix = Matrix()
        // resize the bit map

        if (scale < scale2) {
            matrix.postScale(scale, scale)
        } else {
            matrix.postScale(scale2, scale2)
        }

        // recreate the new bitmap
        val resizedBitmap = Bitmap.createBitmap(img, 0, 0, w, h, matrix, true)

        /* Try to save the image into our target file path */
        try {
            if (filename != null) {
                // The result overwrites the source file at quality 100.
                FileOutputStream(filename!!).use { fos -> resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos) }
            }
        } catch (t: Exception) {
            Timber.e(t, "File I/O error")
            return false
        }

        /* Free bitmaps */resizedBitmap?.recycle()

        return true
    }

    /**
     * Returns a power of two. For 4000x3000 the halves are 2000 and 1500, and doubling stops at 4,
     * giving a decode of about 1000x750.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        // Raw height and width of image
        val inLongDimen = max(options.outHeight, options.outWidth)
        val inShortDimen = min(options.outHeight, options.outWidth)

        var inSampleSize = 1

        // Images already within 640 by 480 keep a sample size of 1.
        if (inLongDimen > IMAGE_LONG_DIMEN || inShortDimen > IMAGE_SHORT_DIMEN) {

            // Half of each dimension
            val longDimenRatio = inLongDimen / 2
            val shortDimenRatio = inShortDimen / 2

            // Double the sample size until both halved dimensions fall below the targets.
            while (longDimenRatio / inSampleSize >= IMAGE_LONG_DIMEN || shortDimenRatio / inSampleSize >= IMAGE_SHORT_DIMEN) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }
}
