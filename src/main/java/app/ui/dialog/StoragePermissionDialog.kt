/*
 * Shows a storage permission prompt with a single confirm button, which calls the optional
 * listener and then dismisses the dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.DialogHelper
import com.zs.scan.pointfun.R

class StoragePermissionDialog(
    val activity: Activity
) : BaseDialog(activity) {

    /**
     * Because this is a fun interface, a lambda can be passed to setOnConfirmListener.
     */
    fun interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    override val layoutId: Int
        get() = R.layout.dialog_storage_permission

    override val dimAmount: Float
        get() = 0.8f

    override val showAnimator: Nothing?
        get() = null

    override val exitAnimator: Nothing?
        get() = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun onCreate() {
        DialogHelper.setupLayout(activity, findViewById<FrameLayout>(R.id.hpwt_hpnegyh), 1)
        findViewById<TextView>(R.id.snsse).setOnClickListener { onConfirmClick(it) }
    }

    /**
     * With no listener set, the click only dismisses the dialog.
     */
    private fun onConfirmClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }
}
