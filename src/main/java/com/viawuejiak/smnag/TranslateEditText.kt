/*
 * Turns off focus and the cursor as the view is built, and fills in the waiting hint only when the
 * layout attributes gave no hint of their own.
 */
package com.viawuejiak.smnag

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

// 翻译进行中显示的文字框：只读，内容为空时显示提示语
class TranslateEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    init {
        isFocusable = false
        isCursorVisible = false
        if (hint.isNullOrEmpty()) hint = "正在翻译，请稍候…"
    }
}
