/*
 * No-argument callback that switches the activity to capture mode 2.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity

internal class SetCaptureModeTwoAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.setCaptureMode(2)
    }
}
