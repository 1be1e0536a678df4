/*
 * Shows a short toast naming the path that the dialog reports as saved.
 */
package com.galretec.smnfsmg.cameanmee

import android.widget.Toast
import app.ui.dialog.ScanResultDialog

/**
 * Reports where the recognised text of the scan screen was written.
 */
internal class ResultDialogCallback(private val activity: PhotoScanActivity) : ScanResultDialog.ContentCallback {
    override fun onResult(filePath: String) {
        // The toast uses the application context, not the activity.
        Toast.makeText(activity.application, "已保存到$filePath", Toast.LENGTH_SHORT).show()
    }
}
