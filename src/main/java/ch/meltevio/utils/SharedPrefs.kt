/*
 * Reads and writes single typed values in private SharedPreferences, where each value is kept in a
 * preferences file whose name is also its key, so every name gets its own file. Getters fall back
 * to fixed defaults when nothing is stored: "0" for strings, "de" for the language, and 0 or false
 * for numbers and booleans.
 */
package ch.meltevio.utils

import android.content.Context
import android.content.SharedPreferences

object SharedPrefs {
    fun customPrefs(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getStringPrefs(context: Context, name: String): String =
        customPrefs(context, name).getString(name, "0") ?: "0"

    fun setStringPrefs(context: Context, name: String, value: String) =
        customPrefs(context, name).edit().putString(name, value).apply()

    /**
     * Uses "language_key" as both file and key, so it shares storage with getStringPrefs(context,
     * "language_key") but falls back to "de" instead of "0".
     */
    fun getLanguagePrefs(context: Context): String =
        customPrefs(context, "language_key").getString("language_key", "de")
            ?: "de"

    fun setLanguagePrefs(context: Context, value: String) =
        customPrefs(context, "language_key").edit().putString("language_key", value).apply()

    fun getLongPrefs(context: Context, name: String): Long =
        customPrefs(context, name).getLong(name, 0L)

    fun setLongPrefs(context: Context, name: String, value: Long) =
        customPrefs(context, name).edit().putLong(name, value).apply()

    fun getIntPrefs(context: Context, name: String): Int =
        customPrefs(context, name).getInt(name, 0)

    fun setIntPrefs(context: Context, name: String, value: Int) =
        customPrefs(context, name).edit().putInt(name, value).apply()

    fun getBooleanPrefs(context: Context, name: String): Boolean =
        customPrefs(context, name).getBoolean(name, false)

    fun setBooleanPrefs(context: Context, name: String, value: Boolean) =
        customPrefs(context, name).edit().putBoolean(name, value).apply()
}
