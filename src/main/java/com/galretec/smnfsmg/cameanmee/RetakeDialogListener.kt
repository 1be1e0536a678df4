/*
 * On confirmation, records which pager page is being replaced and starts ComicCameraActivity for a
 * result with request code 600, passing the activity's contentType and cardType plus isagin and
 * isSelectorqNumber set to 1.
 */
package com.galretec.smnfsmg.cameanmee

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.ui.dialog.ConfirmDialog
import com.zs.scan.pointfun.R

internal class RetakeDialogListener(private val activity: PhotoScanActivity) :
    ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        // Without a photo, currentIndex keeps its earlier value.
        if (activity.photo != null) {
            activity.currentIndex =activity.findViewById<ViewPager2>(R.id.vkvv).currentItem
        }
        val intent = Intent(
            activity,
            ComicCameraActivity::class.java
        )
        intent.putExtra("contentType", activity.contentType)
            .putExtra("isagin", 1)
            .putExtra("isSelectorqNumber", 1)
            .putExtra("cardType", activity.cardType)
        activity.startActivityForResult(
            intent,
            600
        )
    }
}
