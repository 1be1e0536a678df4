/*
 * Shows a text-entry dialog whose title decides both the maximum input length and whether an empty
 * entry is accepted. onCreate wires the cancel and confirm buttons, then calls update with the
 * constructor values, which stores them, reapplies the length filter and fills the views. On
 * confirm the trimmed text is sent to the listener after the dialog is dismissed. title, hint and
 * text are state shared by update, applyFilters and the confirm check.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.DialogHelper
import app.util.common.ToastUtil
import app.util.common.ClickUtil
import com.zs.scan.pointfun.R

class InputDialog(
    context: Context,
    title: String,
    private var hint: String? = null,
    private var text: String? = null
) : BaseDialog(context) {

    interface OnConfirmListener {
        fun onConfirm(text: String)
    }

    /**
     * Nullable and mutable because update can replace or clear it, and both applyFilters and the
     * confirm check read it.
     */
    private var title: String? = title

    var listener: OnConfirmListener? = null
        private set

    override val layoutId: Int
        get() = R.layout.dialog_input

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
        findViewById<TextView>(R.id.ztgmq).setOnClickListener { onCancelClick(it) }

        ClickUtil.setOnClick(findViewById<TextView>(R.id.zrlitf_ncwtpx), object : ClickUtil.ClickListener {
            override fun onClick() {
                // With no listener set, a confirm click does nothing and the dialog stays open,
                // even when text was entered.
                listener?.let { confirmListener ->
                    val inputText = findViewById<EditText>(R.id.psnk_ttmkhcz).text.toString().trim()

                    when {
                        // The text is trimmed first, so input of only spaces counts as empty.
                        inputText.isEmpty() -> {
                            // Empty input is only accepted for watermark text
                            val titleText = title ?: ""
                            // A title matching none of these markers leaves the dialog open with
                            // no message.
                            when {
                                titleText.contains("新建文件夹") -> {
                                    ToastUtil.show("文件夹名称不能为空")
                                }
                                titleText.contains("重命名") || titleText.contains("文件名") -> {
                                    ToastUtil.show("文件名称不能为空")
                                }
                                titleText.contains("添加水印") -> {
                                    dismiss()
                                    confirmListener.onConfirm(inputText)
                                    findViewById<EditText>(R.id.psnk_ttmkhcz).setText("")
                                }
                            }
                        }
                        else -> {
                            // The field is cleared after the callback, so the next showing of this
                            // instance starts blank unless update supplies text.
                            dismiss()
                            confirmListener.onConfirm(inputText)
                            findViewById<EditText>(R.id.psnk_ttmkhcz).setText("")
                        }
                    }
                }
            }
        })

        update(title, hint, text)
        // Throws unless the dialog was built with an Activity context.
        val activity = (dialogContext as Activity?)!!
        DialogHelper.setupLayout(activity, findViewById<FrameLayout>(R.id.hpwt_hpnegyh), 1)
    }

    /**
     * Every argument overwrites the stored value even when it is null, so update(hint = "x")
     * clears the title that filters and confirm checks use, while the title view keeps its old
     * text.
     */
    fun update(title: String? = null, hint: String? = null, text: String? = null) {
        this.title = title
        this.hint = hint
        this.text = text

        // Runs after the new title is stored, so the filter matches that title.
        applyFilters()

        if (title != null) {
            findViewById<TextView>(R.id.emra_kvcp).text = title
        }

        if (hint != null) {
            val editText = findViewById<EditText>(R.id.psnk_ttmkhcz)
            editText.hint = hint
        }

        if (text != null) {
            val editText = findViewById<EditText>(R.id.psnk_ttmkhcz)
            editText.setText(text)
            editText.setSelection(text.length)
        }
    }

    /**
     * For example, a watermark title allows 30 characters, a new-folder title 8, and any other or
     * null title 25. The watermark branch is checked first.
     */
    fun applyFilters() {
        val titleText = title ?: ""

        when {
            titleText.contains("添加水印") -> {
                findViewById<EditText>(R.id.psnk_ttmkhcz).filters = arrayOf(
                    InputFilter.LengthFilter(30)
                )
            }
            titleText.contains("新建文件夹") -> {
                findViewById<EditText>(R.id.psnk_ttmkhcz).filters = arrayOf(
                    InputFilter.LengthFilter(8)
                )
            }
            else -> {
                findViewById<EditText>(R.id.psnk_ttmkhcz).filters = arrayOf(
                    InputFilter.LengthFilter(25)
                )
            }
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
