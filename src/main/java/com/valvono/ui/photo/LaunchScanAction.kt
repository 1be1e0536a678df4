/*
 * Starts PhotoScanActivity for a result and passes it the activity's photo, dataType and typeName.
 */
package com.valvono.ui.photo

import android.content.Intent
import com.galretec.smnfsmg.cameanmee.PhotoScanActivity
import com.galretec.smnfsmg.photo.PhotoEditActivity

/**
 * Reopens the scan screen in edit mode for the current photo.
 */
internal class LaunchScanAction(private val activity: PhotoEditActivity) : Function0<Unit> {
    override fun invoke() {
        // Android delivers the scan screen's result back to this activity's onActivityResult under
        // request code 1008.
        activity.startActivityForResult(Intent(activity, PhotoScanActivity::class.java)
                .putExtra("photos", activity.photo)
                .putExtra("contentType", activity.dataType)
                .putExtra("cardType", activity.typeName)
                .putExtra("isEdit", true), 1008)
    }
}
