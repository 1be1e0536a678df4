/*
 * Confirmation dialog for withdrawing consent to the privacy policy and user agreement. It fills a
 * warning text and wires two buttons: confirming notifies the registered RevokeListener and then
 * closes, and cancelling only closes. It shows with no enter or exit animator and a 0.8 dim
 * amount.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import com.widget.span.TextSpanBuilder
import com.zs.scan.pointfun.R

import app.storage.DialogHelper

class PrivacyRevokeDialog(val activity: Activity) : BaseRevokeDialog(activity) {
    /**
     * Optional callback supplied through setListener; it stays null until that call.
     */
    private var listener: RevokeListener? = null

    // layout resource id
    override val layoutId: Int
        get() = R.layout.dialog_privacy_revoke

    override val enterAnimator: AnimatorSet?
        get() = null
    override val exitAnimator: AnimatorSet?
        get() = null
    override val dimAmount: Float
        get() = 0.8f

    override fun initViews() {
        val container = findViewById<FrameLayout>(R.id.hpwt_hpnegyh)
        DialogHelper.setupLayout(this.activity, container, 1)

        val btnExit = findViewById<TextView>(R.id.gkwf)
        // Calls the listener first and then dismisses; with no listener set, confirming still
        // closes the dialog but nothing is notified.
        DialogHelper.setClickListener(btnExit) {
            getListener()?.onRevoke()
            dismiss()
        }

        val btnCancel = findViewById<TextView>(R.id.ikucplq)
        DialogHelper.setClickListener(btnCancel) {
            dismiss()
        }

        // Builds the warning text from fixed segments with the app name string resource inserted
        // three times between them, and calls create() only after every piece is appended.
        val tvDesc = findViewById<TextView>(R.id.psnk_ttmkhcz)
        TextSpanBuilder.with(tvDesc).apply {
            append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
        }.apply {
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
        }.apply {
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("的服务。确定撤销?")
        }.apply {
            create()
        }
    }

    fun setListener(listener: RevokeListener) {
        this.listener = listener
    }

    fun getListener(): RevokeListener? {
        return listener
    }

    interface RevokeListener {
        fun onRevoke()
    }
}
