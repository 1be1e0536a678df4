package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity

/**
 * Adapts startCamera to a no-argument function usable as a callback.
 */
internal class BindCameraAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.startCamera()
    }
}
