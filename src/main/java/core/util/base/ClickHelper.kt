/*
 * Adapts an abstract Listener to ClickUtil.bind; the bound lambda just forwards each click to
 * listener.onClick().
 */
package core.util.base

import android.view.View
import app.util.common.ClickUtil

/** Debounced click whose listener is an abstract class; binds through app.util.common.ClickUtil. */
object ClickHelper {
    abstract class Listener {
        abstract fun onClick()
    }

    fun setOnClick(view: View, listener: Listener) = ClickUtil.bind(view) { listener.onClick() }
}
