/*
 * Share menu dialog with an 80% dim and no enter or exit animation, built on BaseDialog's layout
 * hooks. During setup it loads a banner ad into a frame, then wires two buttons: one runs the
 * callback and closes, the other only closes.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.DialogHelper
import com.zs.scan.pointfun.R

/**
 * 分享菜单对话框
 */
class ShareMenuDialog(
    private val context: Context
) : BaseDialog(context) {

    override val dimAmount: Float get() = 0.8f
    override val layoutId: Int get() = R.layout.dialog_share_menu
    override val enterAnimation: Int? get() = null
    override val exitAnimation: Int? get() = null

    var callback: ActionCallback? = null

    override fun setupViews() {
        // 加载横幅广告
        DialogHelper.setupBanner(context as Activity, findViewById<FrameLayout>(R.id.hpwt_hpnegyh), 1)

        // 操作按钮，触发回调后关闭
        findViewById<TextView>(R.id.hjozbut_opyjaob).setOnClickListener { onCopyClick() }

        // 关闭按钮
        findViewById<TextView>(R.id.ztgmq).setOnClickListener { onCloseClick() }
    }

    private fun onCopyClick() {
        // The callback runs before dismiss; if it is null, the button only closes the dialog.
        callback?.onAction()
        dismiss()
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * 回调接口，用于处理按钮点击事件
     */
    interface ActionCallback {
        fun onAction()
    }
}
