package com.galretec.smnfsmg.cameanmee

import app.ui.dialog.ConfirmDialog

internal class RetakeDialogAction(private val activity: PhotoScanActivity) : () -> Unit {
    override operator fun invoke() {
        showRetakeDialog()
    }

    private fun showRetakeDialog() {
        // exitDialog is built once and stored on the activity; later calls reuse that instance.
        if (activity.exitDialog == null) {
            activity.exitDialog = ConfirmDialog(activity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
        }
        // RetakeDialogListener is attached each time, so confirming launches the camera to replace
        // the current image.
        activity.exitDialog!!.setConfirmListener(RetakeDialogListener(activity))
        activity.exitDialog!!.show()
        // Text is reapplied on each call, since the single dialog instance is held on the
        // activity.
        activity.exitDialog!!.setTitle("重拍替换")
        activity.exitDialog!!.setMessage("重拍替换将删除当前图片，确定重拍吗？")
    }

}
