/*
 * Robolectric tests of MainActivity's bottom tabs. A Tab ties each clickable container to its
 * label and to the fragment property the activity keeps for it. assertOnly requires exactly one
 * tab to be selected, coloured and visible. The tests walk every tab, recreate the activity to
 * check that no extra page is added, and check the two-press back exit.
 */
package com.obmeren.app

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zs.scan.pointfun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * fragment may yield null for a tab not yet opened, which assertOnly counts as not visible.
     */
    private class Tab(val container: Int, val label: Int, val fragment: (MainActivity) -> Fragment?)

    private val tabs = listOf(
        Tab(R.id.rgvcz, R.id.xwqseh) { it.firstFragment },
        Tab(R.id.mbnesl_iybcfhz, R.id.eluhj) { it.secondFragment },
        Tab(R.id.ccwxoz, R.id.ejxxdvd) { it.thirdFragment },
        Tab(R.id.klgy, R.id.kgelabf) { it.fourthFragment },
        Tab(R.id.rjfgsdk, R.id.dduz_ubszio) { it.fifthFragment }
    )

    private fun assertOnly(activity: MainActivity, shown: Tab) {
        // A label counts as selected only when its current text colour equals this resource
        // colour.
        val selectedColor = activity.resources.getColor(2131034366)
        for (tab in tabs) {
            val selected = tab === shown
            assertEquals(selected, activity.findViewById<View>(tab.container).isSelected)
            assertEquals(selected, activity.findViewById<TextView>(tab.label).currentTextColor == selectedColor)
            val fragment = tab.fragment(activity)
            // The shown tab's fragment must exist and be visible, while any other may be absent or
            // hidden.
            if (selected) assertTrue(fragment!!.isVisible) else assertFalse(fragment?.isVisible ?: false)
        }
    }

    @Test
    fun startsOnFirstTabAndEachTabShowsItsOwnFragment() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.firstFragment is com.galretec.smnfsmg.photo.SettingsFragment)
        assertOnly(activity, tabs[0])
        // Visits tabs two to five and then returns to the first, so switching back to an already
        // created fragment is covered.
        for (tab in tabs.drop(1) + tabs[0]) {
            activity.findViewById<View>(tab.container).performClick()
            // performClick can leave posted fragment transactions pending, and idling runs them
            // before the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertOnly(activity, tab)
        }
    }

    @Test
    fun recreateShowsOnePage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Ui.click(controller.get(), R.id.mbnesl_iybcfhz)
        val activity = controller.recreate().get()
        Ui.idle()
        // After recreate, only one fragment occupies R.id.rytjkklbu and the first tab shows,
        // although the second was open before; reopening the second adds exactly one more.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.id == R.id.rytjkklbu })
        assertOnly(activity, tabs[0])
        Ui.click(activity, R.id.mbnesl_iybcfhz)
        assertEquals(2, activity.supportFragmentManager.fragments.count { it.id == R.id.rytjkklbu })
        assertOnly(activity, tabs[1])
    }

    @Test
    fun firstBackWarnsAndSecondExits() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first press shows the toast and keeps the activity, and the second press finishes
        // it.
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
