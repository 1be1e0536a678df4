/*
 * Adds only get. A key holding a non-Int value makes getInt throw ClassCastException.
 */
package app.util.common

import app.storage.util.PrefsBase

/** Same store as app.storage.util.PrefsStore; here get(key) reads an Int (0 when unset). */
object PrefsStore : PrefsBase() {
    fun get(key: String): Int = getInt(key)
}
