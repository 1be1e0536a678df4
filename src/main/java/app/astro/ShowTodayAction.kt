/*
 * Calls the fragment's showTodayOf, then hands the hosting activity and the fragment view's bkjit
 * frame to DialogHelper.showDialog.
 */
package app.astro

import android.widget.FrameLayout
import app.storage.DialogHelper
import com.zs.scan.pointfun.R

class ShowTodayAction(private val fragment: HoroscopeFragment) : () -> Unit {
    override fun invoke() {
        fragment.showTodayOf()
        DialogHelper.showDialog(fragment.requireActivity(), fragment.requireView().findViewById<FrameLayout>(R.id.bkjit))
    }
}
