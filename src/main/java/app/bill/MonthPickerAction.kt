/*
 * Shows a month picker that starts on the fragment's current month and writes the chosen month
 * back. invoke splits the "yyyy-MM" currentMonth string to seed the picker. onMonthSelected
 * formats the picked Date back into that same shape, updates the year and month labels, clears the
 * loading and reload flags, and then calls loadBills. An analytics event is sent each time the
 * picker is opened.
 */
package app.bill

import android.view.View
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.zs.scan.pointfun.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import uc9c0ucde8uce94u30e3u3053.uce94uce94u30adu30aduce94uce94ucde8ucde8.uce94uce94u30adu30aduce94uce94ucde8ucde8.ucde8uce94u30adu30e3uce94uce94u3053u30e3.uce94uce94u30adu30aduce94uce94ucde8ucde8

/** Action to show the month picker. */
internal class MonthPickerAction(
    private val fragment: BillListFragment
) : () -> Unit {

    override fun invoke() {
        MobclickAgent.onEvent(fragment.activity, "chooseMonth")
        val monthParts = fragment.currentMonth.split("-")
        // The selectable range runs from the start of 1900 to the start of 2100.
        val startDate = Calendar.getInstance().apply {
            set(1900, 0, 1)
        }
        val endDate = Calendar.getInstance().apply {
            set(2100, 0, 1)
        }
        val selectedDate = Calendar.getInstance().apply {
            set(monthParts[0].toInt(), monthParts[1].toInt() - 1, 1)
        }
        val pvTime = uce94uce94u30adu30aduce94uce94ucde8ucde8(fragment.activity) { date, v ->
            // Action to handle month selection
            onMonthSelected(fragment, date, v)
        }.apply {
            // These six flags line up with the six unit labels passed below. Only the first two
            // are true, matching the only two non-empty labels.
            캔ャャ취캔キキキ(booleanArrayOf(true, true, false, false, false, false))
            キ캔취ャこ캔ャ지キャ("取消")
            こ지지지こ취キキ("确定")
            캔ャ지취지キ취(20)
            캔キ지취キキこキャャ(20)
            キこキ취취캔こ캔キ("选择月份")
            지こ캔취취(false)
            キ지ャ지취취(false)
            ャこキャャキこキ지지(fragment.resources.getColor(R.color.bill_text))
            취지ここ(fragment.resources.getColor(R.color.accent_selected))
            지こャこ지캔취キ캔(fragment.resources.getColor(R.color.accent_selected))
            캔キ캔キ지취(fragment.resources.getColor(R.color.accent_selected))
            취지캔こ캔こ캔ャ(fragment.resources.getColor(R.color.bill_text))
            지취캔ャこ(selectedDate)
            ャ캔ャこキ(startDate, endDate)
            ャャ지こ취キ취("年", "月", "", "", "", "")
            취캔キャ캔캔こャ(false)
            캔ャ취캔취(false)
        }
        pvTime.캔캔キキ캔캔취취().ャャキ취キこャここ()
    }

    /**
     * The handler takes the fragment as a parameter, so the picker callback needs no reference to
     * the action instance.
     */
    private companion object {
        // Action to handle month selection
        fun onMonthSelected(fragment: BillListFragment, date: Date, v: View) {
            // This pattern produces the same shape that invoke splits, so a selection can be read
            // back in when the picker is opened again.
            val sdf = SimpleDateFormat("yyyy-MM")
            fragment.currentMonth = sdf.format(date)
            val parts = fragment.currentMonth.split("-")
            // requireView throws if the fragment's view is gone. Index 0 is the year and index 1
            // is the zero-padded month.
            fragment.requireView().findViewById<TextView>(R.id.smml).text = parts[0]
            fragment.requireView().findViewById<TextView>(R.id.exxjzn_jcglnuz).text = parts[1]
            // Both flags are reset before loadBills runs, so it starts from a cleared state.
            fragment.isLoading = false
            fragment.needReload = false
            fragment.loadBills()
        }
    }
}
