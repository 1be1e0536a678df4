package com.galretec.smnfsmg.cameanmee

/**
 * Holds the activity strongly, so each invocation reloads pages on that same instance.
 */
class ReloadPagesAction(private val activity: ComicCameraActivity) : () -> Unit {
  override fun invoke() {
    reloadPages()
  }

  private fun reloadPages() {
    // Uses the default value of the method's optional parameter
    activity.showPhotoGrid()
  }
}
