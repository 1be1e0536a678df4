/*
 * Opens a ScanResultDialog with the current photo's text and the current time in milliseconds, and
 * attaches a ResultDialogCallback bound to the activity.
 */
package com.galretec.smnfsmg.cameanmee

import app.ui.dialog.ScanResultDialog

internal class ShowScanResultAction(private val activity: PhotoScanActivity)  : () -> Unit {
    override operator fun invoke() {
        showResult()
    }

    /**
     * 显示识别结果
     */
    private fun showResult() {
        val photoItem = activity.photo

        // Without a photo no dialog is shown.
        photoItem?.let {
            val dialog = ScanResultDialog(activity, System.currentTimeMillis(),
                photoItem.text)
            dialog.callback = ResultDialogCallback(activity)
            dialog.show()
        }
    }
}
