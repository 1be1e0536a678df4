/*
 * Writes false to the sdk_agreed key of the shared prefs file.
 */
package app.util.common

import app.storage.util.PrefsStore

/** Third-party SDK consent: cleared when the user logs out or revokes the agreement. */
object SdkRegistry {
    fun clear() {
        PrefsStore.put("sdk_agreed", false)
    }
}
