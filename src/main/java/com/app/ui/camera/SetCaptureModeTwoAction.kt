package com.app.ui.camera

/**
 * Adapts setCaptureMode(2) to a no-argument function usable as a callback.
 */
internal class SetCaptureModeTwoAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.setCaptureMode(2)
    }
}
