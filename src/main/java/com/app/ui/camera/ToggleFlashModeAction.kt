/*
 * Switches flashMode between 2 and 1, then pushes the new value to imageCapture when one exists.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity

internal class ToggleFlashModeAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // Any value other than 2, such as 0, becomes 2.
        activity.flashMode = if (activity.flashMode == 2) 1 else 2
        activity.imageCapture?.setFlashMode(activity.flashMode)
    }
}
