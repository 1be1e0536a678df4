package app.core.util

import app.storage.util.PrefsStore

/** App switches kept in the shared prefs store. */
class AppSettings private constructor() {

    fun isNotificationEnabled(): Boolean = PrefsStore.get("notification_enabled")

    fun setNotificationEnabled(enabled: Boolean) {
        PrefsStore.put("notification_enabled", enabled)
    }

    companion object {
        private val shared by lazy { AppSettings() }

        @JvmStatic
        fun getInstance(): AppSettings = shared
    }
}
