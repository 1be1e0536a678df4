/*
 * Shows a permission explanation whose message depends on type. Its confirm button notifies the
 * listener before dismissing, and its cancel button only dismisses.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.DialogHelper
import com.zs.scan.pointfun.R

class PermissionTipDialog(
        private val context: Context,
        val type: Int
    ) : BaseDialog(context) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    var onConfirmListener: OnConfirmListener? = null

    override val layoutId: Int
        get() = R.layout.dialog_permission_tip

    override val dimAmount: Float
        get() = 0.8f

    override val showAnimator: AnimatorSet?
        get() = null

    override val exitAnimator: AnimatorSet?
        get() = null

    override fun onCreate() {
        // The listener runs before dismiss. With a null listener the click just closes the dialog.
        DialogHelper.setOnClick(findViewById<TextView>(R.id.gkwf)) {
            onConfirmListener?.onConfirm()
            dismiss()
        }

        DialogHelper.setOnClick(findViewById<TextView>(R.id.ikucplq)) {
            dismiss()
        }

        // 0 and 1 ask for storage access, 2 asks for the camera
        when (type) {
            // Any type other than 0, 1 or 2 keeps whatever message the layout defines.
            0, 1 -> {
                val storageTip = findViewById<TextView>(R.id.psnk_ttmkhcz)
                storageTip.text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }
            2 -> {
                val cameraTip = findViewById<TextView>(R.id.psnk_ttmkhcz)
                cameraTip.text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }
        }

        // Throws ClassCastException unless the context is an Activity.
        DialogHelper.setupLayout(context as Activity, findViewById<FrameLayout>(R.id.qduew_qgbte), 1)
    }
}
