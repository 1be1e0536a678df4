package com.app.ui.camera

import common.helper.util.DialogHelper

/**
 * Hands the picker launch to the permission dialog instead of starting it directly.
 */
internal class RequestImagePickerPermissionAction(private val activity: ComicCameraActivity) :
    () -> Unit {
    override fun invoke() {
        DialogHelper.showPermissionDialog(
            activity,
            LaunchImagePickerAction(activity)
        )
    }
}
