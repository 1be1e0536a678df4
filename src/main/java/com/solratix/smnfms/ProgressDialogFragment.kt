package com.solratix.smnfms

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Modal progress dialog shown while files are saved or copied. type 0 shows "count/total" from
 * setProgress/updateCount; type 1 shows a plain busy spinner.
 */
class ProgressDialogFragment @JvmOverloads constructor(
    context: Context? = null,
    private val type: Int = 0
) : DialogFragment() {
    private var label: TextView? = null
    private var bar: ProgressBar? = null
    private var shown = false

    init {
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val dp = ctx.resources.displayMetrics.density
        val pad = (20 * dp).toInt()
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply { setColor(Color.parseColor("#CC000000")); cornerRadius = 10 * dp }
        }
        bar = if (type == 0) {
            ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal).apply { max = 1; progress = 0 }
        } else {
            ProgressBar(ctx)
        }
        label = TextView(ctx).apply {
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            text = if (type == 0) "正在处理 0/0" else "正在处理..."
        }
        root.addView(bar, LinearLayout.LayoutParams((180 * dp).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT))
        root.addView(label)
        return Dialog(ctx).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(root)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    fun show(manager: FragmentManager) {
        if (isAdded || shown) return
        shown = true
        show(manager, "ProgressDialogFragment")
    }

    fun showDialog(manager: FragmentManager) = show(manager)

    override fun dismiss() {
        if (!shown) return
        shown = false
        dismissAllowingStateLoss()
    }

    fun setProgress(count: Int, total: Int) {
        bar?.let {
            it.max = if (total > 0) total else 1
            it.progress = count
        }
        label?.text = "正在处理 $count/$total"
    }

    fun updateCount(count: Int, total: Int) = setProgress(count, total)
}
