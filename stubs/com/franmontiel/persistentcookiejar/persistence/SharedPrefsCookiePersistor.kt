// Stand-in for the PersistentCookieJar library's store: cookies kept in the "CookiePersistence" SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

class SharedPrefsCookiePersistor(context: Context) : CookiePersistor {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    private fun key(c: Cookie) = "${if (c.secure) "https" else "http"}://${c.domain}${c.path}|${c.name}"

    override fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val url = key.substringBefore('|')
        val host = url.substringAfter("://").substringBefore('/')
        // Each value here is the cookie's header text, parsed again against its key's scheme and
        // host, while the library stores serialized cookies.
        Cookie.parse(HttpUrl.Builder().scheme(url.substringBefore("://")).host(host).build(), value as? String ?: return@mapNotNull null)
    }

    override fun saveAll(cookies: Collection<Cookie>) {
        prefs.edit().apply { cookies.forEach { putString(key(it), it.toString()) } }.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        prefs.edit().apply { cookies.forEach { remove(key(it)) } }.apply()
    }
}
