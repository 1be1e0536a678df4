/*
 * Reads the stored theme style from MMKV on each access, else the default style.
 */
@file:JvmName("ThemeStore")

package app.storage

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zs.scan.pointfun.R

private val gson by lazy { Gson() }

val theme: Int
    get() = MMKV.defaultMMKV().getInt("theme", R.style.AppTheme_Default)
