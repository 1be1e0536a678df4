package com.app.ui.camera

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.data.model.CardItem
import com.zs.scan.pointfun.R

internal class CardItemSelectedAction(
    private val activity: ComicCameraActivity,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // Card selection is ignored unless isAgin is 0.
        if (activity.isAgin == 0) {
            activity.photoAdapter.setSelectedPosition(position)
            // Throws if position is out of range, the item is not a CardItem, or its type is null.
            activity.cardType = (activity.photoAdapter.getData()[position] as CardItem).type!!
            activity.updateCardState()
            activity.findViewById<LinearLayout>(R.id.ll_capture_mode).visibility =
                View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_capture_mode).visibility = View.VISIBLE
        }
    }
}
