package com.galretec.smnfsmg.cameanmee

import app.ui.dialog.ConfirmDialog

internal class RetakeAction(private val activity: PhotoScanActivity) : () -> Unit {
    override operator fun invoke() {
        showRetakeDialog()
    }

    private fun showRetakeDialog() {
        // The dialog is created once and kept on the activity, so later calls reuse the same
        // instance.
        if (activity.exitDialog == null) {
            activity.exitDialog = ConfirmDialog(activity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
        }
        // A RetakeListener is attached on every call, so confirming opens the camera for a retake.
        activity.exitDialog!!.setConfirmListener(RetakeListener(activity))
        activity.exitDialog!!.show()
        // Title and message are set again after show because exitDialog is a single instance held
        // on the activity.
        activity.exitDialog!!.setTitle("重拍替换")
        activity.exitDialog!!.setMessage("重拍替换将删除当前图片，确定重拍吗？")
    }

}
