/*
 * Handles a tap on a card entry: marks it selected in the adapter, copies its type into cardType,
 * resets the capture and shows two views.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zs.scan.pointfun.R

internal class CardItemSelectedAction(
    private val activity: ComicCameraActivity,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // Card selection is ignored unless reshootMode is 0.
        if (activity.reshootMode == 0) {
            activity.getAdapter().setSelectedPosition(position)
            // The !! throws if the entry's type is null, and position must lie inside the
            // adapter's data.
            activity.cardType = activity.getAdapter().data[position].type!!
            activity.resetCapture()
            // Mode 3 in CaptureModeAction hides this same layout, so a card tap brings it back.
            activity.findViewById<LinearLayout>(R.id.dftnhcp).visibility =
                View.VISIBLE
            activity.findViewById<TextView>(R.id.epsnk_wdef).visibility = View.VISIBLE
        }
    }
}
