/*
 * Tracks device tilt and keeps imageCapture's target rotation at the nearest quarter turn, so
 * photos follow how the phone is held.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import android.view.OrientationEventListener

internal class ImageCaptureOrientationListener(private val activity: ComicCameraActivity) :
    OrientationEventListener(activity) {
    override fun onOrientationChanged(deg: Int) {
        // -1 is the listener's unknown-orientation value, as when the device lies flat; the
        // rotation is then left as it was.
        if (deg != -1) {
            // Rounds to the nearest quarter: 44 gives 0, 46 gives 1, and 320 gives 365/90 = 4,
            // which wraps to 0.
            val v = (deg + 45) / 90 % 4
            activity.imageCapture?.targetRotation = when (v) {
                1 -> 3 // 90°
                2 -> 2 // 180°
                3 -> 1 // 270°
                else -> 0 // 0°
            }
        }
    }
}
