/*
 * Number label driven by a ValueAnimator between two whole numbers. Each frame shows the number
 * plus the postfix, and the last number is kept so that a later postfix change can redraw it.
 */
package com.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Text that counts from one number to another over a duration, followed by a postfix.
 */
class CountTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    private var duration = 1000L
    private var postfix = ""
    /**
     * Empty until animateTo runs, which is why setPostfixString redraws only once a number exists.
     */
    private var current = ""
    private var animator: ValueAnimator? = null

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
        if (current.isNotEmpty()) text = current + postfix
    }

    /** Counts from [from] up (or down) to [target]. */
    fun animateTo(target: String, from: String) {
        animator?.cancel()
        // Text that is not a whole number counts as 0, so animateTo("12.5", "3") counts from 3
        // down to 0.
        val toValue = target.toLongOrNull() ?: 0L
        val fromValue = from.toLongOrNull() ?: 0L
        current = fromValue.toString()
        text = current + postfix
        animator = ValueAnimator.ofFloat(fromValue.toFloat(), toValue.toFloat()).apply {
            setDuration(this@CountTextView.duration)
            addUpdateListener {
                // Float frames are truncated, so counting from 0 to 10 shows 9 until the last
                // frame reaches 10.
                current = (it.animatedValue as Float).toLong().toString()
                text = current + postfix
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops animator frames from setting text on a view that has left the window.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
