/*
 * Calls the fragment's showTomorrowOf, then hands the hosting activity and the fragment view's
 * bkjit frame to DialogHelper.showDialog.
 */
package app.astro

import android.widget.FrameLayout
import app.storage.DialogHelper
import com.zs.scan.pointfun.R

class ShowTomorrowAction(private val fragment: HoroscopeFragment) : () -> Unit {
    override fun invoke() {
        fragment.showTomorrowOf()
        // requireView throws if the fragment has no view yet, so this action must run only while
        // it is shown.
        DialogHelper.showDialog(fragment.requireActivity(), fragment.requireView().findViewById<FrameLayout>(R.id.bkjit))
    }
}
