/*
 * Builds its views in code: a white rounded card 300dp wide with a title, a message and a row of
 * equal-weight buttons. Title and message are kept in fields and pushed to the views by
 * applyTexts. Setters called before show therefore only store the text, and setters called after
 * show also update the views. Each button dismisses first and then runs its stored lambda. Every
 * confirm setter replaces that single lambda, so the last one set wins.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Title, message and confirm/cancel buttons (cancel hidden when showCancel is false). Confirm
 * calls the confirm listener, cancel calls the cancel listener/action; both then close the
 * dialog. Texts may be changed before or after show().
 */
class ConfirmDialog @JvmOverloads constructor(
    context: Context,
    title: String? = "",
    msg: String? = "",
    private val showCancel: Boolean = true,
    private val confirmText: String? = null
) : Dialog(context) {

    interface ConfirmListener { fun onConfirm() }
    interface OnConfirmListener { fun onConfirm() }

    /**
     * The texts are stored apart from the views because the views stay null until onCreate runs on
     * show.
     */
    private var titleText: CharSequence? = title
    private var messageText: CharSequence? = msg
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Sizes are given in dp and multiplied by density. For example, at density 2.0 the 20dp
        // padding is 40 px and the card is 600 px wide.
        val dp = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((20 * dp).toInt(), (20 * dp).toInt(), (20 * dp).toInt(), (12 * dp).toInt())
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 12 * dp }
        }
        titleView = TextView(context).apply {
            textSize = 17f
            setTextColor(Color.parseColor("#222222"))
            gravity = Gravity.CENTER
        }
        messageView = TextView(context).apply {
            textSize = 15f
            setTextColor(Color.parseColor("#555555"))
            setPadding(0, (12 * dp).toInt(), 0, (16 * dp).toInt())
        }
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val cancel = button("取消", Color.parseColor("#666666")) {
            dismiss()
            onCancel?.invoke()
        }
        val confirm = button(confirmText ?: "确定", Color.parseColor("#1E6FE8")) {
            dismiss()
            onConfirm?.invoke()
        }
        // Cancel is added only when shown. When it is hidden, confirm's weight of 1 lets it fill
        // the whole row.
        if (showCancel) buttons.addView(cancel, LinearLayout.LayoutParams(0, (44 * dp).toInt(), 1f))
        buttons.addView(confirm, LinearLayout.LayoutParams(0, (44 * dp).toInt(), 1f))
        root.addView(titleView)
        root.addView(messageView)
        root.addView(buttons)
        setContentView(root)
        // A transparent window background lets only the rounded card show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout((300 * dp).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Pushes any text stored before show into the newly created views.
        applyTexts()
    }

    private fun button(text: String, color: Int, action: () -> Unit) = TextView(context).apply {
        this.text = text
        textSize = 16f
        setTextColor(color)
        gravity = Gravity.CENTER
        setOnClickListener { action() }
    }

    private fun applyTexts() {
        titleView?.let {
            it.text = titleText
            // A null or empty title hides the title view, while the message view stays visible
            // even when its text is empty.
            it.visibility = if (titleText.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
        messageView?.text = messageText
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the custom title view, because the window's
     * own title was removed by FEATURE_NO_TITLE.
     */
    override fun setTitle(title: CharSequence?) {
        titleText = title
        applyTexts()
    }

    fun setMessage(msg: String?) {
        messageText = msg
        applyTexts()
    }

    fun setText(msg: String?) = setMessage(msg)

    fun setConfirmListener(listener: ConfirmListener) { onConfirm = { listener.onConfirm() } }
    fun setOnConfirmListener(listener: ConfirmListener) { onConfirm = { listener.onConfirm() } }
    fun setOnConfirmListener(listener: OnConfirmListener) { onConfirm = { listener.onConfirm() } }
    fun setOnConfirmListener(action: () -> Unit) { onConfirm = action }
    /**
     * This action runs only from the cancel button, not on back press or outside touch.
     */
    fun setCancelAction(action: () -> Unit) { onCancel = action }
}
