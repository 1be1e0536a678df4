/*
 * Opens ImagePickerActivity for a result under request code 700, passing reshootMode, maxPhotos
 * and contentType as extras.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ImagePickerActivity
import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import android.content.Intent

internal class LaunchImagePickerAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // LaunchImagePickerWithCardAction uses the same code 700, so the result cannot be told
        // apart by request code.
        activity.startActivityForResult(
            Intent(activity, ImagePickerActivity::class.java)
                .putExtra("isagin", activity.reshootMode)
                .putExtra("isSelectorqNumber", activity.maxPhotos)
                .putExtra("contentType", activity.contentType),
            700
        )
    }
}
