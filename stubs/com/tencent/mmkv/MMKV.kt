// Stand-in for the MMKV key-value store (native library): the called members, kept in SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    /**
     * Reads the SharedPreferences file mmkv_default, so values the real MMKV stored are never
     * seen.
     */
    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    companion object {
        private var appContext: Context? = null
        private var default: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext ?: context
            default = null
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = default ?: MMKV(
            checkNotNull(appContext) { "MMKV.initialize must be called first" }
                .getSharedPreferences("mmkv_default", Context.MODE_PRIVATE)
        ).also { default = it }
    }
}
