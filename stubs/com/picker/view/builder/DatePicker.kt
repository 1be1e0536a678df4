// Stand-in for the date picker library com.picker.view, which no registry serves: a dialog with
// one wheel per enabled field (year, month, day, hour, minute, second) that hands the picked
// date to the listener on confirm.
package com.picker.view.builder

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.picker.view.listener.DateSelectListener
import java.util.Calendar

class DatePicker(private val activity: Activity, private val listener: DateSelectListener) {

    private var types = booleanArrayOf(true, true, true, false, false, false)
    private var cancelText = "Cancel"
    private var confirmText = "OK"
    private var title = ""
    private var titleSize = 18
    private var labelSize = 16
    private var loop = false
    private var showToday = false
    private var textColor = Color.BLACK
    private var selectedColor = Color.BLACK
    private var highlightColor = Color.TRANSPARENT
    private var lineColor = Color.GRAY
    private var borderColor = Color.GRAY
    private var selected: Calendar = Calendar.getInstance()
    private var start: Calendar? = null
    private var end: Calendar? = null
    private var labels = arrayOf("", "", "", "", "", "")
    private var enableTouch = true

    fun setTypes(types: BooleanArray) { this.types = types }
    fun setCancelText(text: String) { cancelText = text }
    fun setConfirmText(text: String) { confirmText = text }
    fun setTitleSize(size: Int) { titleSize = size }
    fun setLabelSize(size: Int) { labelSize = size }
    fun setTitle(text: String) { title = text }
    fun setLoop(loop: Boolean) { this.loop = loop }
    fun setShowToday(show: Boolean) { showToday = show }
    fun setTextColor(color: Int) { textColor = color }
    fun setSelectedColor(color: Int) { selectedColor = color }
    fun setHighlightColor(color: Int) { highlightColor = color }
    fun setLineColor(color: Int) { lineColor = color }
    fun setBorderColor(color: Int) { borderColor = color }
    fun setSelected(date: Calendar) { selected = date.clone() as Calendar }
    fun setRange(start: Calendar, end: Calendar) { this.start = start; this.end = end }
    fun setLabels(year: String, month: String, day: String, hour: String, minute: String, second: String) {
        labels = arrayOf(year, month, day, hour, minute, second)
    }
    fun setShowTodayBtn(show: Boolean) { showToday = show }
    fun setEnableTouch(enable: Boolean) { enableTouch = enable }

    fun createDialog(): Dialog {
        val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
        val row = LinearLayout(activity).apply {
            gravity = Gravity.CENTER
            setBackgroundColor(Color.WHITE)
            setPadding(16, 16, 16, 16)
        }
        val wheels = arrayOfNulls<NumberPicker>(6)
        for (i in 0 until 6) {
            if (!types.getOrElse(i) { false }) continue
            val wheel = NumberPicker(activity).apply { wrapSelectorWheel = loop }
            wheels[i] = wheel
            row.addView(wheel)
            row.addView(TextView(activity).apply {
                text = labels[i]
                textSize = labelSize.toFloat()
                setTextColor(textColor)
            })
        }
        val minYear = start?.get(Calendar.YEAR) ?: 1900
        val maxYear = end?.get(Calendar.YEAR) ?: 2100
        val ranges = arrayOf(minYear to maxYear, 1 to 12, 1 to 31, 0 to 23, 0 to 59, 0 to 59)
        fun pickedDate(): Calendar {
            val cal = selected.clone() as Calendar
            cal.set(Calendar.DAY_OF_MONTH, 1)
            for (i in 0 until 6) {
                val w = wheels[i] ?: continue
                if (i == 2) continue
                cal.set(fields[i], if (i == 1) w.value - 1 else w.value)
            }
            val maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            val day = wheels[2]?.value ?: selected.get(Calendar.DAY_OF_MONTH)
            cal.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay))
            return cal
        }
        for (i in 0 until 6) {
            val w = wheels[i] ?: continue
            w.minValue = ranges[i].first
            w.maxValue = ranges[i].second
            val v = selected.get(fields[i]) + if (i == 1) 1 else 0
            w.value = v.coerceIn(ranges[i].first, ranges[i].second)
            w.setOnValueChangedListener { _, _, _ ->
                wheels[2]?.maxValue = pickedDate().getActualMaximum(Calendar.DAY_OF_MONTH)
            }
        }
        wheels[2]?.maxValue = pickedDate().getActualMaximum(Calendar.DAY_OF_MONTH)
        val titleView = TextView(activity).apply {
            text = title
            textSize = titleSize.toFloat()
            setTextColor(selectedColor)
            gravity = Gravity.CENTER
            setPadding(16, 24, 16, 8)
        }
        val builder = AlertDialog.Builder(activity)
            .setCustomTitle(titleView)
            .setView(row)
            .setNegativeButton(cancelText, null)
            .setPositiveButton(confirmText) { _, _ ->
                var cal = pickedDate()
                start?.let { if (cal.before(it)) cal = it.clone() as Calendar }
                end?.let { if (cal.after(it)) cal = it.clone() as Calendar }
                listener.onDateSelected(cal.time, row)
            }
        if (showToday) {
            builder.setNeutralButton("Today") { _, _ ->
                listener.onDateSelected(Calendar.getInstance().time, row)
            }
        }
        return builder.create().apply { setCanceledOnTouchOutside(enableTouch) }
    }
}
