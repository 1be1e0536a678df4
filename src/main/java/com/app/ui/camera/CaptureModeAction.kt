/*
 * Dialog confirm callback that applies a chosen capture mode: mode 4 closes the screen, and any
 * other mode first resets the capture, then switches the content type, selects a radio option, or
 * shows a toast.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.zs.scan.pointfun.R
import common.dialog.util.DialogCallbacks
import app.util.common.ToastUtil

internal class CaptureModeAction(
    private val mode: Int,
    private val activity: ComicCameraActivity,
    private val index: Int
) : DialogCallbacks.Confirm {
    override fun run() {
        if (mode == 4) {
            activity.finish()
        } else {
            activity.resetCapture()
            // Mode 0 always passes this test. Other modes pass only when contentType is 1, so mode
            // 2 with contentType 0 falls through to the toast.
            if (mode == 0 || activity.contentType == 1) {
                // Modes 1 and 2 match no branch, so with contentType 1 they stop after the reset.
                when (mode) {
                    0 -> {
                        activity.contentType = index
                        activity.resetCapture(false)
                        activity.updateCaptureLayout(index)
                    }
                    3 -> {
                        activity.findViewById<RadioButton>(R.id.immouv_pgzbxf).isSelected = true
                        activity.findViewById<LinearLayout>(R.id.dftnhcp).visibility = View.GONE
                    }
                }
            } else {
                // Mode 1 picks the first message; every other mode that reaches here picks the
                // second.
                ToastUtil.show(if (mode == 1) "启用单张拍摄" else "启用多张拍摄")
            }
        }
    }
}
