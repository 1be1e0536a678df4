/*
 * Flips the card selector strip between shown and gone, and swaps the toggle icon's drawable and
 * selected flag to match.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import android.view.View
import android.widget.ImageView
import com.views.card.CardSelectorView
import com.zs.scan.pointfun.R

internal class ToggleCardViewAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // The strip's own visibility is the state: showing means hide it. The icon's selected
        // flag follows it.
        val strip = activity.findViewById<CardSelectorView>(R.id.xsrso_twzhg)
        // Only VISIBLE counts as showing, so a strip that is INVISIBLE is treated as hidden and
        // becomes VISIBLE.
        if (strip.visibility == View.VISIBLE) {
            activity.findViewById<ImageView>(R.id.inuhtm).setImageResource(2131492887)
            strip.visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.inuhtm).setImageResource(2131492866)
            strip.visibility = View.VISIBLE
        }
        // Visibility is read after the change, so hiding clears the flag and showing sets it.
        activity.findViewById<ImageView>(R.id.inuhtm).isSelected = strip.visibility == View.VISIBLE
    }
}
