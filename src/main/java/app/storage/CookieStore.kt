/*
 * Provides one shared OkHttp cookie jar, cached in memory and persisted in shared preferences.
 */
package app.storage

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.main.app.MainApp

object CookieStore {
    /**
     * Needs the app context ready before the object is first accessed.
     */
    private val cookiePersistor = SharedPrefsCookiePersistor(MainApp.Companion.getContext())
    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
