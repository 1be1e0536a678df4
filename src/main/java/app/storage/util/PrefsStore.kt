/*
 * Wraps one SharedPreferences file for key-value settings. put chooses the typed writer from the
 * runtime type of the value, and the getters read with caller defaults. Both PrefsStore objects
 * extend PrefsBase, so they read and write the same keys.
 */
package app.storage.util

import android.content.Context
import android.content.SharedPreferences
import com.main.app.MainApp

/**
 * The app's key-value settings, all in one SharedPreferences file ("app_prefs"), which
 * app.util.common.PrefsStore shares.
 */
open class PrefsBase {
    /**
     * Fetched again from the application context on every access.
     */
    val prefs: SharedPreferences
        get() = MainApp.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // A null value removes the key. Any type other than Boolean, Int, Long or Float is
            // stored as its toString text.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, but getters see the new value at once.
        editor.apply()
    }

    fun putBoolean(key: String, value: Boolean) = put(key, value)
    fun putString(key: String, value: String?) = put(key, value)
    fun putInt(key: String, value: Int) = put(key, value)

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)
    fun getString(key: String, def: String? = null): String? = prefs.getString(key, def)
    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)
    fun getLong(key: String, def: Long = 0L): Long = prefs.getLong(key, def)
}

object PrefsStore : PrefsBase() {
    /**
     * Reads a Boolean, and false when the key is unset.
     */
    fun get(key: String): Boolean = getBoolean(key)
}
