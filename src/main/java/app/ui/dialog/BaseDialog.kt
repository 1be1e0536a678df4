package app.ui.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Dialog built from layoutId. On create it sets the layout, dims the screen behind by dimAmount
 * and runs the subclass hooks onCreate(), setupViews(), initViews(). A non-null show animator
 * (an Animator) plays on the content when shown; enterAnimation/exitAnimation are window
 * animation styles. BaseRevokeDialog and BaseFormatDialog are this class.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract val layoutId: Int
    open val dimAmount: Float get() = 0.5f
    open val showAnimator: Any? get() = null
    open val enterAnimator: Any? get() = null
    open val exitAnimator: Any? get() = null
    open val enterAnimation: Int? get() = null
    open val exitAnimation: Int? get() = null

    // the context the dialog was made with (its activity); Dialog.getContext() is a theme wrapper
    val dialogContext: Context? = context

    fun getHostContext(): Context = dialogContext!!

    open fun onCreate() {}
    open fun setupViews() {}
    open fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            w.setDimAmount(dimAmount)
            (enterAnimation ?: exitAnimation)?.let { w.setWindowAnimations(it) }
        }
        onCreate()
        setupViews()
        initViews()
    }

    override fun onStart() {
        super.onStart()
        val animator = (showAnimator ?: enterAnimator) as? Animator ?: return
        window?.decorView?.let { animator.setTarget(it) }
        animator.start()
    }
}

typealias BaseRevokeDialog = BaseDialog
typealias BaseFormatDialog = BaseDialog
