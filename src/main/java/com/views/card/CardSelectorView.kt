/*
 * Sets a horizontal, non-reversed LinearLayoutManager as the view is built, so items sit in one
 * row; the adapter and items are set by whoever uses the view.
 */
package com.views.card

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal strip of card types on the camera screen.
 */
class CardSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
}
