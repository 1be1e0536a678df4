package com.obretix.feature.translate

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.NumberPicker
import app.common.ocr.model.LabeledText

// 滚轮选择：列表首尾的空白项只作占位，回调的 index 为列表下标
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    private var items: List<LabeledText> = ArrayList()
    private var wheelListener: ((Int, String?) -> Unit)? = null

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
        setOnValueChangedListener { _, _, newVal -> wheelListener?.invoke(newVal, items.getOrNull(newVal)?.content) }
    }

    fun setSelectedTextColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setTextColor(color)
    }

    fun setItems(list: List<LabeledText>) {
        items = list
        val first = if (list.size > 2) 1 else 0
        val last = if (list.size > 2) list.size - 2 else list.size - 1
        displayedValues = null
        minValue = first
        maxValue = maxOf(first, last)
        displayedValues = list.subList(first, maxOf(first, last) + 1).map { it.content }.toTypedArray()
        value = first
        wrapSelectorWheel = false
    }

    fun setOnWheelViewListener(listener: (Int, String?) -> Unit) {
        wheelListener = listener
    }
}
