// Stand-in for the PersistentCookieJar library's cache: one cookie per name, domain and path, the newest wins.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : CookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    private fun key(c: Cookie) = "${c.name}|${c.domain}|${c.path}|${c.secure}|${c.hostOnly}"

    override fun addAll(cookies: Collection<Cookie>) {
        cookies.forEach { this.cookies[key(it)] = it }
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        cookies.forEach { this.cookies.remove(key(it)) }
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()
}
