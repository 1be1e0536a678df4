/*
 * Chains append calls into one SpannableStringBuilder. create() sets that builder as the
 * TextView's text and returns the same builder, which is never cleared. with() is the only way to
 * get an instance.
 */
package com.widget.span

import android.text.SpannableStringBuilder
import android.widget.TextView

/**
 * Collects text pieces and puts them into the bound TextView on create().
 */
class TextSpanBuilder private constructor(private val target: TextView) {

    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence): TextSpanBuilder {
        builder.append(text)
        return this
    }

    fun create(): SpannableStringBuilder {
        target.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): TextSpanBuilder = TextSpanBuilder(textView)
    }
}
