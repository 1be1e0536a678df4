package app.core.util

import app.storage.util.PrefsStore

/** Login state, stored under the same "is_login" key the settings screen clears. */
object UserSession {
    fun setLoggedIn(loggedIn: Boolean) {
        PrefsStore.put("is_login", loggedIn)
    }
}
