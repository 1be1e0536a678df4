package com.app.ui.camera

import android.content.Intent

/**
 * Function object that opens ImagePickerActivity for a result under request code 700.
 */
internal class LaunchImagePickerAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // Extras are read by key, so these exact spellings must stay unchanged.
        activity.startActivityForResult(
            Intent(activity, ImagePickerActivity::class.java)
                .putExtra("isagin", activity.isAgin)
                .putExtra("isSelectorqNumber", activity.selectorNumber)
                .putExtra("contentType", activity.contentType),
            700
        )
    }
}
