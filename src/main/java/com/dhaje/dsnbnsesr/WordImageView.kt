/*
 * Image view that draws its content description as centred text over the image; with no
 * description, only the image is drawn.
 */
package com.dhaje.dsnbnsesr

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView

/** An image control that writes its contentDescription over its placeholder picture. */
class WordImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#222222")
        textAlign = Paint.Align.CENTER
        // Sized in scaled pixels, so the text follows the user's font size setting.
        textSize = 11 * resources.displayMetrics.scaledDensity
        setShadowLayer(4f, 0f, 0f, Color.WHITE)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val word = contentDescription ?: return
        // Subtracting half of ascent plus descent centres the glyphs vertically. For example,
        // ascent -10 and descent 3 put the baseline 3.5 px below the middle.
        canvas.drawText(word, 0, word.length, width / 2f, height / 2f - (paint.ascent() + paint.descent()) / 2, paint)
    }
}
