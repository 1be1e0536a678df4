// Stand-in for a date picker builder that no registry serves (used by the ledger's month picker):
// each member, under the name its call site uses, sets one option of com.picker.view's DatePicker
// stand-in, in the order the call site gives them.
package uc9c0ucde8uce94u30e3u3053.uce94uce94u30adu30aduce94uce94ucde8ucde8.uce94uce94u30adu30aduce94uce94ucde8ucde8.ucde8uce94u30adu30e3uce94uce94u3053u30e3

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.picker.view.builder.DatePicker
import com.picker.view.listener.DateSelectListener
import java.util.Calendar
import java.util.Date

class uce94uce94u30adu30aduce94uce94ucde8ucde8(activity: FragmentActivity?, onSelected: (Date, View) -> Unit) {

    private val picker = DatePicker(activity!!, object : DateSelectListener {
        override fun onDateSelected(date: Date?, view: View?) {
            if (date != null && view != null) onSelected(date, view)
        }
    })

    fun 캔ャャ취캔キキキ(types: BooleanArray) = picker.setTypes(types)
    fun キ캔취ャこ캔ャ지キャ(text: String) = picker.setCancelText(text)
    fun こ지지지こ취キキ(text: String) = picker.setConfirmText(text)
    fun 캔ャ지취지キ취(size: Int) = picker.setTitleSize(size)
    fun 캔キ지취キキこキャャ(size: Int) = picker.setLabelSize(size)
    fun キこキ취취캔こ캔キ(text: String) = picker.setTitle(text)
    fun 지こ캔취취(loop: Boolean) = picker.setLoop(loop)
    fun キ지ャ지취취(show: Boolean) = picker.setShowToday(show)
    fun ャこキャャキこキ지지(color: Int) = picker.setTextColor(color)
    fun 취지ここ(color: Int) = picker.setSelectedColor(color)
    fun 지こャこ지캔취キ캔(color: Int) = picker.setHighlightColor(color)
    fun 캔キ캔キ지취(color: Int) = picker.setLineColor(color)
    fun 취지캔こ캔こ캔ャ(color: Int) = picker.setBorderColor(color)
    fun 지취캔ャこ(date: Calendar) = picker.setSelected(date)
    fun ャ캔ャこキ(start: Calendar, end: Calendar) = picker.setRange(start, end)
    fun ャャ지こ취キ취(year: String, month: String, day: String, hour: String, minute: String, second: String) =
        picker.setLabels(year, month, day, hour, minute, second)
    fun 취캔キャ캔캔こャ(show: Boolean) = picker.setShowTodayBtn(show)
    fun 캔ャ취캔취(enable: Boolean) = picker.setEnableTouch(enable)

    /** Builds the dialog; the returned handle shows it. */
    fun 캔캔キキ캔캔취취() = Shown(picker.createDialog())

    class Shown(private val dialog: Dialog) {
        fun ャャキ취キこャここ() = dialog.show()
    }
}
