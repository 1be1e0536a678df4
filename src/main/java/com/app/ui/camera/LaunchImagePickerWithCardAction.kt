/*
 * Opens the same picker for a result under request code 700 with the same extras as
 * LaunchImagePickerAction, plus the activity's cardType.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ImagePickerActivity
import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import android.content.Intent

internal class LaunchImagePickerWithCardAction(private val activity: ComicCameraActivity) :
    () -> Unit {
    override fun invoke() {
        // Extras are read when the action is invoked, so a cardType set by a card tap just before
        // this launch is the one sent.
        activity.startActivityForResult(
            Intent(activity, ImagePickerActivity::class.java)
                .putExtra("isagin", activity.reshootMode)
                .putExtra("cardType", activity.cardType)
                .putExtra("contentType", activity.contentType)
                .putExtra(
                    "isSelectorqNumber",
                    activity.maxPhotos
                ),
            700
        )
    }
}
