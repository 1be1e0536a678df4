/*
 * Reaches FeedbackActivity from MainActivity through the settings screen and checks how a
 * submission is validated and what a good one sends.
 */
package com.galretec.smnfsmg.search

import android.widget.EditText
import com.obmeren.app.MainActivity
import com.obmeren.app.Ui
import com.zs.scan.pointfun.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * lazy builds this path once per test instance, on first use, so each test works on one fresh
     * feedback screen.
     */
    private val feedback: FeedbackActivity by lazy {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Ui.click(main, R.id.bzgyrox)
        val settings = Ui.next<SettingsActivity>(main)
        Ui.click(settings, R.id.gwlhgkm_ubqmlf)
        Ui.next(settings)
    }

    private fun submit(content: String, phone: String) {
        feedback.findViewById<EditText>(R.id.hysz_zlkbqjt).setText(content)
        feedback.findViewById<EditText>(R.id.ydltl).setText(phone)
        Ui.click(feedback, R.id.eolvw)
    }

    @Test
    fun refusesEmptyContentAndABadPhoneNumber() {
        // Whitespace-only content counts as empty. A ten-digit number and one beginning with 2 are
        // both refused, and the screen stays open throughout.
        submit("  ", "13800138000")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        submit("扫描很好用", "1380013800")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        submit("扫描很好用", "23800138000")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
    }

    @Test
    fun sendsAGoodOneWithItsType() {
        StandInServer.start()
        Ui.click(feedback, R.id.szafb_wvwmty) // 产品建议
        val content = "希望支持批量导出 " + System.nanoTime()
        submit(content, "13800138000")
        Ui.waitUntil { feedback.isFinishing }
        // The nanoTime suffix makes this run's content unique, so single finds its line even if
        // the file already holds earlier lines. The type chosen above must arrive as feedbackType
        // 2.
        val sent = File("target/standin/feedback.jsonl").readLines().single { content in it }
        assertTrue(sent, sent.contains("\"feedbackType\":2") && sent.contains("13800138000"))
    }
}
