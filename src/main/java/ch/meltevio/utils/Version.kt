/*
 * Builds the User-Agent header once, when this file's top-level properties are first initialised,
 * and exposes it both as a header name/value pair and as a plain string. The string combines a
 * version with its letters removed, the Android release, the device maker and model, and the
 * screen width from SharedPrefs, which is 0 if none was stored.
 */
@file:JvmName("Version")

package ch.meltevio.utils

import android.os.Build
import timber.log.Timber

val userAgentPair = Pair("User-Agent", createUserAgentString())

val appUserAgent: String = userAgentPair.second

private fun getDeviceManufacturerModel(): Pair<String, String> {
    val manufacturer = (Build.MANUFACTURER ?: "unknown").capitalize()
    var modelName = (Build.MODEL ?: "unknown").capitalize()
    try {
        // When the model starts with the manufacturer name, every occurrence of that name is
        // removed and the rest is trimmed and capitalised.
        if (modelName.startsWith(manufacturer)) {
            modelName = modelName.replace(manufacturer, "").trim().capitalize()
        }
    } catch (e: Exception) {
        Timber.e(e, "Error getting device name")
    }
    return Pair(manufacturer, modelName)
}

private fun createUserAgentString(): String {
    // Format: MelteVioStoreApp/<version> Android/<release> (<manufacturer> <model>) hybrid-app:true client:android content-only:true screen-size:<width>
    val version =
        "[A-Za-z]".toRegex().replace("6.0.4", "")
    val release = (Build.VERSION.RELEASE ?: "0")
    val screenWidth =
        SharedPrefs.getIntPrefs(InjectorUtils.applicationContext, "screen_width")
    val userAgent = "MelteVioStoreApp/${version} Android/$release (${getDeviceManufacturerModel().first} ${getDeviceManufacturerModel().second}) hybrid-app:true client:android content-only:true screen-size:$screenWidth"
    Timber.d("User-Agent: $userAgent")
    return userAgent
}
