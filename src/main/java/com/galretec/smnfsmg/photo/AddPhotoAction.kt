/*
 * Opens the camera screen so photos can be added to the card that PhotoEditActivity is editing, or
 * shows a short toast once the card is full. As a no-argument function it can be passed wherever a
 * callback is expected.
 */
package com.galretec.smnfsmg.photo

import android.content.Intent
import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import app.util.common.ToastUtil

class AddPhotoAction(private val activity: PhotoEditActivity) : () -> Unit {

    override fun invoke() {
        addPhoto()
    }

    // A card holds at most 20 photos; the camera is told how many more may be picked.
    private fun addPhoto() {
        // Both photo and photoList must be non-null here, or the !! throws. With 15 photos the
        // camera may pick 5 more.
        if (activity.photo!!.photoList!!.size < 20) {
            val intent = Intent(activity, ComicCameraActivity::class.java)
                .putExtra("contentType", activity.dataType)
                .putExtra("isagin", 2)
                .putExtra("isSelectorqNumber", 20 - activity.photo!!.photoList!!.size)
                .putExtra("cardType", activity.typeName)
            // The result is delivered to the activity's onActivityResult under request code 600,
            // not to this class.
            activity.startActivityForResult(intent, 600)
        } else {
            ToastUtil.showToastShort("\u5f53\u524d\u5df2\u670920\u5f20\u56fe\u7247\uff0c\u4e0d\u53ef\u7ee7\u7eed\u6dfb\u52a0")
        }
    }
}
