/*
 * Wraps the activity library's enableEdgeToEdge so that callers can make an activity draw behind
 * the system bars with one call.
 */
package ch.meltevio.utils

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

object EdgeToEdgeUtils {
    fun enableEdgeToEdgeCompat(activity: ComponentActivity) {
        activity.enableEdgeToEdge()
    }
}
