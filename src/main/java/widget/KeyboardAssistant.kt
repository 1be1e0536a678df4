/*
 * Each assistActivity call adds a global layout listener that is never removed and keeps its own
 * shown flag, starting at false. With notify false the flag still updates, but nothing is
 * reported.
 */
package widget

import android.app.Activity
import android.graphics.Rect
import android.view.View

/** Watches the activity's content for the soft keyboard opening and closing. */
object KeyboardAssistant {

    interface OnChangeListener {
        fun showChange(hideMenu: Boolean)
    }

    /** Reports each change to the listener: true while the keyboard covers part of the screen. */
    @JvmStatic
    fun assistActivity(activity: Activity, notify: Boolean, listener: OnChangeListener) {
        val content = activity.findViewById<View>(android.R.id.content)
        var shown = false
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            content.getWindowVisibleDisplayFrame(r)
            val full = content.rootView.height
            // The keyboard counts as shown when more than a quarter of the root height lies below
            // the visible frame. With a height of 1600 and a frame bottom of 1000, 600 > 400 gives
            // true; a zero height gives false.
            val now = full > 0 && full - r.bottom > full / 4
            if (now != shown) {
                shown = now
                if (notify) listener.showChange(now)
            }
        }
    }
}
