/*
 * Crops the current page's image to the overlay frame, saves it as a new PNG and points the
 * current pager page at that file in both photo path lists. Crop mode is switched off afterwards
 * in every case.
 */
package com.galretec.smnfsmg.cameanmee

import androidx.viewpager2.widget.ViewPager2
import app.file.common.util.FileUtils
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.zs.scan.pointfun.R

internal class ReplaceCaptureAction(private val activity: PhotoScanActivity) : () -> Unit {
    override operator fun invoke() {
        cropAndSave()
    }

    private fun cropAndSave() {
        val frameRect = activity.findViewById<FrameOverlayView>(R.id.mkjtshp).frameRect
        val bitmap = activity.findViewById<CropView>(R.id.sxiu).crop(frameRect)
        // The name is the current time in milliseconds plus an extension, e.g. 123456 gives
        // 123456.png.
        val file = FileUtils.createImageFile(
            activity,
            System.currentTimeMillis().toString() + ".png"
        )
        val success = FileUtils.saveBitmap(bitmap, file)
        // On a failed save no path changes and the pager is not refreshed, but crop mode still
        // ends below.
        if (success) {
            bitmap.recycle()

            if (activity.watermarkedPhoto != null) {
                // Paths are indexed by the current pager page. watermarkedPhoto is optional, but photo
                // and its paths must be non-null.
                activity.watermarkedPhoto!!.paths!![activity.findViewById<ViewPager2>(R.id.vkvv).currentItem] =
                    file.absolutePath
            }
            activity.photo!!.paths!![activity.findViewById<ViewPager2>(R.id.vkvv).currentItem] =
                file.absolutePath
            // Only the current page is rebound, so the pager reloads the image from the new path.
            activity.pagerAdapter.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.vkvv).currentItem)
        }
        activity.setCropMode(false)
    }
}
