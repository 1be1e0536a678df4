/*
 * When invoked as a function, asks DialogHelper to show a dialog with a MaxCountDialogCallback for
 * the activity.
 */
package com.galretec.smnfsmg.cameanmee

import app.storage.DialogHelper

class MaxCountDialogAction(private val activity: ComicCameraActivity) : () -> Unit {
  override fun invoke() {
    withDialog()
  }

  private fun withDialog() {
    DialogHelper.withDialog(activity, MaxCountDialogCallback(activity))
  }
}
