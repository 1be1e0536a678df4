package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import android.view.View
import android.widget.ImageView
import com.views.card.CardSelectorView
import com.zs.scan.pointfun.R

internal class ToggleCardViewAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // The selected flag reflects the old state: selected means the selector is showing, so
        // hide it.
        if (activity.findViewById<ImageView>(R.id.inuhtm).isSelected) {
            activity.findViewById<ImageView>(R.id.inuhtm).setImageResource(2131492887)
            activity.findViewById<CardSelectorView>(R.id.xsrso_twzhg).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.inuhtm).setImageResource(2131492866)
            activity.findViewById<CardSelectorView>(R.id.xsrso_twzhg).visibility = View.VISIBLE
        }
        // Flipped last, so the branch above reads the state from before this tap.
        activity.findViewById<ImageView>(R.id.inuhtm).isSelected = !activity
            .findViewById<ImageView>(R.id.inuhtm).isSelected
    }
}
