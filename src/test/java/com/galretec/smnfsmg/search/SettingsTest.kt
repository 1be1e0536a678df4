/*
 * Robolectric tests of the settings screen reached from MainActivity. Each test builds a main
 * activity, clicks R.id.bzgyrox and builds the screen that click asked for through Ui.next. The
 * tests check three things: a toggle that is still set after the screen is reopened, rows that
 * open pages with the expected titles, and two exit paths that wipe stored login and consent. The
 * exit paths seed PrefsStore first so the clearing can be observed, then advance the main looper
 * by virtual time so delayed work runs.
 */
package com.galretec.smnfsmg.search

import android.app.Activity
import android.os.Looper
import android.view.View
import app.storage.util.PrefsStore
import com.obmeren.app.MainActivity
import com.obmeren.app.Ui
import com.zs.scan.pointfun.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from its own main activity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The click only records the started intent, and Ui.next builds and shows a screen from it, so
     * each call yields a new SettingsActivity.
     */
    private fun openSettings(): SettingsActivity {
        Ui.click(main, R.id.bzgyrox)
        return Ui.next(main)
    }

    @Test
    fun notificationToggleIsKept() {
        val settings = openSettings()
        assertFalse(settings.findViewById<View>(R.id.pxdjfc).isSelected)
        Ui.click(settings, R.id.pxdjfc)
        assertTrue(settings.findViewById<View>(R.id.pxdjfc).isSelected)
        // The first screen is closed and a fresh one is opened below, so the selected state seen
        // there cannot come from the old view.
        settings.finish()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the row takes one tap per 500 ms
        assertTrue(openSettings().findViewById<View>(R.id.pxdjfc).isSelected)
    }

    @Test
    fun agreementAboutHelpAndRecordPagesOpenWithTheirTitles() {
        // Searches every shown text of the started screen's decor view, so the title may sit
        // anywhere in it, and the title doubles as the assertion message.
        fun opens(from: Activity, row: Int, title: String) {
            Ui.click(from, row)
            assertTrue(title, title in Ui.texts(Ui.next<Activity>(from).window.decorView))
        }
        opens(main, R.id.qgbiidp, "关于我们")
        opens(main, R.id.dgktsuy_mylyx, "使用帮助")
        opens(main, R.id.cvont, "备案")
        val settings = openSettings()
        opens(settings, R.id.slgartw_ylaoh, "用户协议")
        opens(settings, R.id.mairrj, "隐私政策")
        opens(settings, R.id.omkw, "第三方SDK列表")
        opens(settings, R.id.crnknx_eoeuge, "收集个人信息明示清单")
        opens(settings, R.id.hovofcs, "关于我们")
        opens(settings, R.id.cvont, "备案")
    }

    /** Stores a login and consent, takes [row] and confirms each dialog by [confirms]; 3 s later both are cleared and the app closes. */
    private fun exitClears(row: Int, vararg confirms: Int) {
        // Every key the exit path must clear is seeded first, so each assertion below fails if one
        // is left behind.
        PrefsStore.put("is_login", true)
        PrefsStore.put("login_token", "token")
        PrefsStore.put("login_phone", "13800138000")
        PrefsStore.put("sdk_agreed", true)
        val settings = openSettings()
        Ui.click(settings, row)
        // Each id is clicked in whichever dialog was shown last, in the given order, so repeating
        // an id confirms successive dialogs in turn.
        for (id in confirms) Ui.click(ShadowDialog.getLatestDialog().window!!.decorView, id)
        // Right after confirming, the screen is still open: clearing and closing happen only once
        // the looper advances three seconds below.
        assertFalse(settings.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(PrefsStore.getBoolean("is_login"))
        assertEquals("", PrefsStore.getString("login_token"))
        assertEquals("", PrefsStore.getString("login_phone"))
        assertFalse(PrefsStore.getBoolean("sdk_agreed"))
        // The main activity beneath must also be finishing, so the whole app closes and not only
        // the settings screen.
        assertTrue(settings.isFinishing && main.isFinishing)
    }

    /**
     * Logout row, then two dialogs confirmed one after the other by the same button id.
     */
    @Test
    fun logoutThenCancelAccountClearsLoginAndConsent() =
        exitClears(R.id.ouzyiyn, R.id.account_action_confirm, R.id.account_action_confirm)

    @Test
    fun revokingPrivacyClearsLoginAndConsent() = exitClears(R.id.wdajzxg, R.id.gkwf)
}
