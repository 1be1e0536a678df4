/*
 * Robolectric tests of the horoscope tab. One test picks another sign in StarPickActivity and
 * checks that the name and the fortune follow it. The other walks the period tabs and checks that
 * each shows its own period's text for the first sign.
 */
package app.astro

import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.app.MainActivity
import com.obmeren.app.Ui
import com.zs.scan.pointfun.R
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class HoroscopeTest {

    @Before
    fun server() {
        StandInServer.start()
    }

    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().visible().get() }
    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    /** Opens the horoscope tab and waits for the first sign's fortune. */
    private fun open() {
        Ui.click(main, R.id.ccwxoz)
        // The fortune appears later than the click, so it is polled for rather than asserted once;
        // 白羊座 is the sign shown before any pick.
        Ui.waitUntil { text(R.id.gqgpgm).startsWith("白羊座") }
    }

    @Test
    fun switchingTheSignAsksForThatSignsFortune() {
        open()
        Ui.click(main, R.id.vmcqqht)
        val intent = Ui.nextIntent(main)
        // The picker is built from the intent main tried to start, because Robolectric only
        // records started activities.
        val picker = Robolectric.buildActivity(StarPickActivity::class.java, intent).setup().visible().get()
        val grid = picker.findViewById<RecyclerView>(R.id.cgjexl_xjfdp)
        Ui.idle()
        grid.getChildAt(6).performClick() // 狮子座
        Ui.idle()
        assertTrue(picker.isFinishing)
        // Passes the picker's result to main by hand, as the system would when the picker
        // finishes.
        shadowOf(main).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("狮子座", text(R.id.ygll))
        Ui.waitUntil { text(R.id.gqgpgm).startsWith("狮子座") }
    }

    @Test
    fun eachPeriodTabShowsItsOwnTexts() {
        open()
        // Builds the daily heading for a date, with month and day unpadded, the way the tab's text
        // must begin.
        fun day(date: LocalDate) = "白羊座${date.monthValue}月${date.dayOfMonth}日整体运势"
        // Each pair is a tab id and its check. Tomorrow's tab comes first and today's last, so
        // going back to today must replace tomorrow's text in the same view.
        val tabs = listOf(
            R.id.xrkztiw_qurp to { assertTrue(text(R.id.gqgpgm).startsWith(day(LocalDate.now().plusDays(1)))) },
            R.id.prmgo_cfvd to { assertTrue(text(R.id.omwdj_vnpop).startsWith("白羊座本周工作运势")) },
            R.id.nfkf_zinjgue to { assertTrue(text(R.id.cdxcjnn_tvoayy).startsWith("白羊座本月感情运势")) },
            R.id.tmgvqa to { assertTrue(text(R.id.xrnszvh_njhvhwg).startsWith("白羊座今年财运运势")) },
            R.id.clfd_bdnqhkp to { assertTrue(text(R.id.gqgpgm).startsWith(day(LocalDate.now()))) }
        )
        for ((tab, shows) in tabs) {
            Ui.click(main, tab)
            assertTrue(main.findViewById<RadioButton>(tab).isChecked)
            shows()
        }
    }
}
