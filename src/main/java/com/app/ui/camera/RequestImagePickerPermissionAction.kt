/*
 * Shows the permission dialog and passes it a LaunchImagePickerAction as the follow-up that the
 * dialog may run.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import app.storage.DialogHelper

internal class RequestImagePickerPermissionAction(private val activity: ComicCameraActivity) :
    () -> Unit {
    override fun invoke() {
        DialogHelper.showPermissionDialog(
            activity,
            LaunchImagePickerAction(activity)
        )
    }
}
