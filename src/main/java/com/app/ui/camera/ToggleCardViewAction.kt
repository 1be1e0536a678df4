package com.app.ui.camera

import android.view.View
import android.widget.ImageView
import com.views.card.CardSelectorView
import com.zs.scan.pointfun.R

internal class ToggleCardViewAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // The selected flag reflects the old state: selected means the selector is showing, so
        // hide it.
        if (activity.findViewById<ImageView>(R.id.iv_card_toggle).isSelected) {
            activity.findViewById<ImageView>(R.id.iv_card_toggle).setImageResource(2131492887)
            activity.findViewById<CardSelectorView>(R.id.card_selector).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.iv_card_toggle).setImageResource(2131492866)
            activity.findViewById<CardSelectorView>(R.id.card_selector).visibility = View.VISIBLE
        }
        // Flipped last, so the branch above reads the state from before this tap.
        activity.findViewById<ImageView>(R.id.iv_card_toggle).isSelected = !activity
            .findViewById<ImageView>(R.id.iv_card_toggle).isSelected
    }
}
