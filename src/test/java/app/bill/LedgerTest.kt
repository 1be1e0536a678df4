/*
 * Robolectric tests of the ledger tab, driven as a user would drive it. Bills are added through
 * the 记一笔 editor and its keypad, edited from their detail and removed through swipe menus, and the
 * month is changed by picker or by pulling. Totals are compared as displayed strings, so "20" and
 * "20.00" are different results.
 */
package app.bill

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.NumberPicker
import android.widget.TextView
import com.obmeren.app.MainActivity
import com.obmeren.app.Ui
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zs.scan.pointfun.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class LedgerTest {
    /**
     * Maps each keypad character to its button id; getValue in type() throws for any character
     * outside this map.
     */
    private val keys = mapOf(
        '0' to R.id.nyxk_eench, '1' to R.id.pmnbhj_mykxu, '2' to R.id.vimo_unkxo, '3' to R.id.gxnmoa_zrrxh,
        '4' to R.id.eyearo_qobyull, '5' to R.id.wcxwb, '6' to R.id.riyn, '7' to R.id.jiwd, '8' to R.id.yfldp,
        '9' to R.id.xaialo_glegoqq, '.' to R.id.oscporl, '+' to R.id.zonfi, '-' to R.id.mzzpl_ccgi
    )
    private val food = R.id.bill_exp_food // 餐饮
    private val salary = R.id.bill_inc_salary // 工资
    /**
     * Two months before now, fixed when the test instance is made; bills dated there fall outside
     * the current month.
     */
    private val earlier = Calendar.getInstance().apply { add(Calendar.MONTH, -2) }
    /**
     * A var because keepsItsBillsAfterARestart swaps in a new activity; JUnit makes a fresh
     * instance, and so a fresh MainActivity, for every test.
     */
    private var main = start()
    /**
     * A getter, not a stored value, so after main is replaced it reads the new activity's
     * fragment.
     */
    private val ledger get() = main.fifthFragment!!

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { Ui.click(it, R.id.rjfgsdk) }
    private fun shown() = Ui.texts(ledger.requireView())
    /**
     * Expense total first, income second: after 15.5 and 4.5 of food and 200 of salary this reads
     * ["20.00", "200"].
     */
    private fun totals() = listOf(R.id.nqzyp_yqirw, R.id.rgsa_jmglza).map { ledger.requireView().findViewById<TextView>(it).text.toString() }
    private fun month(cal: Calendar) = SimpleDateFormat("yyyy-MM").format(cal.time)
    /**
     * Joins the two header views with a dash so the result compares directly against month().
     */
    private fun header() = ledger.requireView().let { it.findViewById<TextView>(R.id.smml).text.toString() + "-" + it.findViewById<TextView>(R.id.exxjzn_jcglnuz).text }

    /** Runs [act] on the screen [from] started last, then hands its result back as the system does when it finishes. */
    private fun <T : Activity> through(from: Activity, type: Class<T>, act: (T) -> Unit): T {
        val intent: Intent = Ui.nextIntent(from)
        val screen = Robolectric.buildActivity(type, intent).setup().visible().get()
        act(screen)
        // A screen that rejects its input stays open, and then no result is delivered.
        if (screen.isFinishing) shadowOf(from).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        Ui.idle()
        return screen
    }

    /** Sets the wheels of the picker dialog shown last, in order, and confirms. */
    private fun pick(vararg values: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val wheels = mutableListOf<NumberPicker>()
        // The depth-first order of the dialog's views decides which wheel gets which value;
        // passing more values than there are wheels throws.
        fun collect(v: View) { if (v is NumberPicker) wheels += v else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(dialog.window!!.decorView)
        values.forEachIndexed { i, v -> wheels[i].value = v }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Ui.idle()
    }

    /** Types [input] on the keypad and presses the save key (twice when it shows "=": once to work the sum out). */
    private fun type(editor: BillEditActivity, input: String) {
        input.forEach { Ui.click(editor, keys.getValue(it)) }
        // With an unfinished sum the save key shows "=". For "12.5+3" the first press works out
        // 15.5 and the second saves it, which is shown as -15.50.
        if (editor.findViewById<TextView>(R.id.rkef).text == "=") Ui.click(editor, R.id.rkef)
        Ui.click(editor, R.id.rkef)
    }

    /** Adds a bill through 记一笔: its tab, its category, optionally its date, its amount. */
    private fun add(input: String, category: Int = food, date: Calendar? = null) = run {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // 记一笔 takes one tap per 500 ms
        Ui.click(main, R.id.etxrpq_dvjv)
        through(main, BillEditActivity::class.java) { editor ->
            if (category == salary) Ui.click(editor, R.id.bzipg_thhtojt)
            Ui.click(editor, category)
            if (date != null) {
                Ui.click(editor, R.id.xhzo)
                // Calendar months count from zero, hence the +1; the day wheel is always set to 1.
                pick(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, 1)
            }
            type(editor, input)
        }
    }

    private fun row(text: String): View {
        val list = ledger.requireView().findViewById<ViewGroup>(R.id.qixzvu)
        // Matches any text in a row by substring and takes the first match, so "-10" would also
        // match a row showing "-100"; no match at all throws.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { v -> Ui.texts(v).any { text in it } }
    }

    /** Takes 删除 in the swipe menu of the row showing [text]. */
    private fun delete(text: String) {
        // Searches depth-first for the 删除 label; the label's parent is what takes the click.
        fun menu(v: View): View? = if (v is TextView && v.text == "删除") v.parent as View
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { menu(g.getChildAt(it)) } }
        menu(row(text))!!.performClick()
        Ui.idle()
    }

    private fun pull(dy: Float) {
        val layout = ledger.requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc)
        val t = SystemClock.uptimeMillis()
        // Sends down, two moves and up at x 100, all stamped with time t. A dy of -600 gives y
        // 600, 300, 0, 0, an upward drag, which the tests expect to lead to the earlier month;
        // +600 leads forward.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 600f + dy / 2, MotionEvent.ACTION_MOVE to 600f + dy, MotionEvent.ACTION_UP to 600f + dy))
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // No frame is drawn here: run the list's slide-in to its end as the frames of that second would.
        layout.findViewById<View>(R.id.qixzvu).animation?.getTransformation(AnimationUtils.currentAnimationTimeMillis(), Transformation())
        Ui.idle()
    }

    /**
     * 4.5 has no arithmetic, so no "=" press is needed. Expenses sum to 15.5 + 4.5 = 20.00, and
     * the day line lists both totals.
     */
    @Test
    fun addsExpenseAndIncomeWithKeypadArithmeticAndShowsDayAndMonthTotals() {
        add("12.5+3")
        add("200", salary)
        add("4.5")
        assertEquals(listOf("20.00", "200"), totals())
        val texts = shown()
        assertTrue(texts.toString(), texts.containsAll(listOf("-15.50", "+200", "-4.5", "收入 200  支出 20.00", "餐饮", "工资")))
    }

    /**
     * 0 and 3-5, which works out to -2, must both be refused with the toast while the editor stays
     * open. The editor is then closed by hand and the clock moved on a second, so the next 记一笔 tap
     * counts. Nothing is saved, so the empty-month text remains.
     */
    @Test
    fun refusesZeroAndANegativeResult() {
        for (input in listOf("0", "3-5")) {
            Ui.click(main, R.id.etxrpq_dvjv)
            val editor = through(main, BillEditActivity::class.java) { Ui.click(it, food); type(it, input) }
            assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
            assertFalse(editor.isFinishing)
            editor.finish()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertTrue(shown().toString(), "本月还没有账单，点右上角记一笔" in shown())
    }

    /**
     * Clicking the row's item opens the detail screen. The edit to 25 must show on the detail
     * before going back, and the list must then show -25 in place of -10.
     */
    @Test
    fun editsARecordFromItsDetail() {
        add("10")
        Ui.click(row("-10"), R.id.iquwjd_dmyzkjob)
        through(main, BillDetailActivity::class.java) { detail ->
            Ui.click(detail, R.id.bill_detail_edit)
            through(detail, BillEditActivity::class.java) { type(it, "25") }
            assertTrue("25" in Ui.texts(detail.window.decorView))
            Ui.click(detail, R.id.bill_detail_back)
        }
        assertEquals(listOf("25", "0"), totals())
        assertTrue(shown().toString(), "-25" in shown() && "-10" !in shown())
    }

    /**
     * Deleting one record leaves its day in place. Deleting the row showing 支出 20, the day's
     * summary, removes the remaining bill with it, bringing both totals to 0.
     */
    @Test
    fun deletesARecordAndAWholeDay() {
        add("10")
        add("20")
        delete("-10")
        assertEquals(listOf("20", "0"), totals())
        assertFalse("-10" in shown())
        delete("支出 20")
        assertEquals(listOf("0", "0"), totals())
        assertTrue("-20" !in shown())
    }

    /**
     * A bill dated two months back leaves this month's totals at 0; picking that year and month in
     * the two-wheel dialog brings its 7 into view.
     */
    @Test
    fun jumpsToAPickedMonth() {
        add("7", date = earlier)
        assertEquals(listOf("0", "0"), totals())
        Ui.click(main, R.id.lpsoka_prkdd)
        pick(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH) + 1)
        assertEquals(month(earlier), header())
        assertEquals(listOf("7", "0"), totals())
    }

    /**
     * Pulling moves only between months that have bills: up to the earlier month's 7, then down
     * again to this month's 9.
     */
    @Test
    fun pullingGoesToThePreviousAndNextMonthWithBills() {
        add("7", date = earlier)
        add("9")
        pull(-600f)
        assertEquals(month(earlier), header())
        assertEquals(listOf("7", "0"), totals())
        pull(600f)
        assertEquals(month(Calendar.getInstance()), header())
        assertEquals(listOf("9", "0"), totals())
    }

    /**
     * Finishing and rebuilding MainActivity drops all in-memory state, so the 12 must come back
     * from what the app stored.
     */
    @Test
    fun keepsItsBillsAfterARestart() {
        add("12")
        main.finish()
        main = start()
        assertEquals(listOf("12", "0"), totals())
        assertTrue("-12" in shown())
    }
}
