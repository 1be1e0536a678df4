/*
 * Looks up the platform status_bar_height dimension by name and adds it to the scroll view's top
 * padding.
 */
package app.util.common

import android.app.Activity
import androidx.core.widget.NestedScrollView

/** Lets the settings list scroll under the status bar: pads its top by the status bar height. */
object ScrollHelper {
    fun attach(activity: Activity, scrollView: NestedScrollView) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Uses 0 when the dimension is not found.
        val top = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        scrollView.isFillViewport = true
        // The height is added to the current top padding rather than replacing it.
        scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop + top, scrollView.paddingRight, scrollView.paddingBottom)
    }
}
