/*
 * Function object that calls resetCapture on the activity it holds, through a private helper, each
 * time it is invoked.
 */
package com.galretec.smnfsmg.cameanmee

/**
 * Holds the activity strongly, so each invocation reloads pages on that same instance.
 */
class ResetCaptureAction(private val activity: ComicCameraActivity) : () -> Unit {
  override fun invoke() {
    resetCapture()
  }

  private fun resetCapture() {
    // Uses the default value of the method's optional parameter
    activity.resetCapture()
  }
}
