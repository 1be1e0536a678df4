/*
 * Function object whose every call forwards to the activity's onCaptureClick.
 */
package com.galretec.smnfsmg.cameanmee

/**
 * Takes a picture unless the multi-shot limit is reached, in which case the limit is shown.
 */
class MaxCountDialogCallback(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.onCaptureClick()
    }
}
