/*
 * Shows a layout-based confirmation whose title and message are chosen by type. The value 0 gets
 * the logout texts, and any other value gets the cancellation texts. Cancel only dismisses the
 * dialog. Confirm dismisses it and then notifies the listener.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.zs.scan.pointfun.R

/** Confirms an account action: type 0 logs out, type 1 cancels (deletes) the account. */
class AccountActionDialog(activity: Activity, private val type: Int) : Dialog(activity) {
    private var listener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirm()
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_account_action)
        findViewById<TextView>(R.id.account_action_title).text = if (type == 0) "退出登录" else "注销账号"
        findViewById<TextView>(R.id.account_action_message).text =
            if (type == 0) "确定要退出登录吗？" else "注销后账号信息将被清空且无法恢复，确定注销吗？"
        findViewById<TextView>(R.id.account_action_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.account_action_confirm).setOnClickListener {
            dismiss()
            // The listener runs after dismiss. When no listener has been set, confirm only closes
            // the dialog.
            listener?.onConfirm()
        }
    }
}
