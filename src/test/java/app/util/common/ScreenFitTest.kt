/*
 * One Robolectric test with native graphics visits the ledger, the bill editor, the files tab in
 * its new-folder, selection and search states, the sign picker and the feedback screen. At each
 * stop check() saves a screenshot and asserts that misplaced() finds nothing, using the screen's
 * name as the assertion message.
 */
package app.util.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.astro.StarPickActivity
import app.bill.BillEditActivity
import com.galretec.smnfsmg.search.FeedbackActivity
import com.gyf.immersionbar.ImmersionBar
import com.obmeren.app.MainActivity
import com.obmeren.app.Ui
import com.zs.scan.pointfun.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Each screen that fits a view to the status bar keeps all its views inside the window, its header below the bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ScreenFitTest {

    /** Shown views drawn outside their parent's inner area (scrolling lists aside), and leaves under the status bar. */
    private fun misplaced(view: View, bar: Int, out: MutableList<String> = mutableListOf()): List<String> {
        // Hidden views are skipped together with their whole subtrees.
        if (!view.isShown) return out
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val parent = view.parent as? ViewGroup
        // Children of scrolling containers are exempt, since scrolled content lies partly outside
        // the container.
        if (parent != null && parent !is ScrollView && parent !is NestedScrollView && parent !is RecyclerView && parent !is HorizontalScrollView) {
            val p = IntArray(2).also { parent.getLocationInWindow(it) }
            // Padding narrows the allowed area only when the parent clips to it. A parent at y 100
            // with top padding 20 rejects a child at y 110, but accepts the same child once
            // clipToPadding is off.
            val pad = if (parent.clipToPadding) intArrayOf(parent.paddingLeft, parent.paddingTop, parent.paddingRight, parent.paddingBottom) else IntArray(4)
            if (at[0] < p[0] + pad[0] || at[1] < p[1] + pad[1] || at[0] + view.width > p[0] + parent.width - pad[2] || at[1] + view.height > p[1] + parent.height - pad[3])
                out += "${view.javaClass.simpleName} ${Ui.texts(view)} outside its parent"
        }
        // Only leaves are held to the status bar line. A container may reach behind the bar as
        // long as the leaf views inside it sit below it.
        if (view !is ViewGroup && at[1] < bar) out += "${view.javaClass.simpleName} ${Ui.texts(view)} under the status bar"
        if (view is ViewGroup) for (i in 0 until view.childCount) misplaced(view.getChildAt(i), bar, out)
        return out
    }

    private fun check(activity: Activity, name: String) {
        Ui.idle()
        val root = activity.window.decorView
        Ui.screenshot(root, name)
        // Starts from the content view rather than the decor view, so the system bar areas
        // themselves are not inspected.
        assertEquals(name, emptyList<String>(), misplaced(activity.findViewById(android.R.id.content), ImmersionBar.getStatusBarHeight(activity)))
    }

    @Test
    fun eachScreenKeepsItsViewsInsideTheWindowBelowTheStatusBar() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        Ui.click(main, R.id.rjfgsdk)
        check(main, "fit-ledger")
        Ui.click(main, R.id.etxrpq_dvjv)
        val editor = Ui.next<BillEditActivity>(main)
        Ui.click(editor, R.id.bill_exp_food) // 餐饮 opens the keypad
        check(editor, "fit-bill-editor")

        Ui.click(main, R.id.mbnesl_iybcfhz)
        check(main, "fit-files")
        // Creates a folder named 票据 through the input dialog, so the list has a row to select.
        Ui.click(main, R.id.pidscn_fmjiy)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.psnk_ttmkhcz).setText("票据")
        Ui.click(input.window!!.decorView, R.id.zrlitf_ncwtpx)
        val list = main.findViewById<RecyclerView>(R.id.cqdlic_pcjj)
        Ui.waitUntil { "票据" in Ui.texts(list) }
        Ui.click(main, R.id.bolfbv_swce)
        // Finds the row showing 票据 and clicks the view inside it, putting the list into its
        // selection state for the next check.
        Ui.click((0 until list.childCount).map { list.getChildAt(it) }.first { "票据" in Ui.texts(it) }, R.id.stwefl_hupmhze)
        check(main, "fit-files-select")
        Ui.click(main, R.id.ikucplq)
        Ui.click(main, R.id.hgmfz)
        check(main, "fit-files-search")

        Ui.click(main, R.id.ccwxoz)
        Ui.click(main, R.id.vmcqqht)
        check(Ui.next<StarPickActivity>(main), "fit-sign-picker")
        check(Robolectric.buildActivity(FeedbackActivity::class.java).setup().visible().get(), "fit-feedback")
    }
}
