/*
 * A dialog fragment shows OCR word results one page at a time in an editable text field and writes
 * each edit back into the bean for the current page. currentIndex is the shared page state. The
 * paging handlers, the text watcher and updateNavButtons all read it, so it must change before the
 * editor text is replaced. The host learns about actions through OptionListener codes. Copy and
 * search pass the trimmed editor text on through blocks given to DialogHelper.showActionDialog.
 */
package com.solratix.smnfms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ocr.service.OcrService
import app.util.common.ToastUtil
import app.storage.DialogHelper
import com.popew.smnfsms.WordsResultBean
import com.zs.scan.pointfun.R

// The defaults give the no-argument constructor the fragment manager rebuilds it with.
class WordEditDialog(
    val activity: Activity? = null,
    var wordsList: List<WordsResultBean>? = null
) : BaseDialogFragment() {
    /**
     * The page number starts at 1, and the list index is currentIndex - 1. For example, page 2 of
     * 3 reads wordsList[1] and shows the label "2/3".
     */
    private var currentIndex = 1

    /**
     * The codes sent by this class are 0 for a click on the first ImageView, 1 after confirm, 3
     * after paging back and 4 after paging forward.
     */
    interface OptionListener {
        fun onOptionSelected(option: Int)
    }

    var callback: OptionListener? = null
    override fun getLayoutId() = R.layout.dialog_word_edit


    /**
     * This is called from onViewCreated after super, so view is already set for every view!!
     * lookup below.
     */
    @SuppressLint("SuspiciousIndentation")
    fun initViews() {
        view!!.findViewById<ImageView>(R.id.ctzte_qebvzg)
            .setOnClickListener { onRetakeClick(it) }

        // With no list, the editor stays empty and the paging and toggle listeners are never
        // attached, but copy, search and confirm are still wired.
        if (wordsList != null) {
            // 更新显示
            view!!.findViewById<EditText>(R.id.jjkv_navvwis)
                .setText(wordsList!![currentIndex - 1].words)

            // 设置分页控件
            if (wordsList!!.size > 1) {
                // The pager row is shown only for more than one result; otherwise its visibility
                // is left as the layout sets it.
                view!!.findViewById<LinearLayout>(R.id.aensd)
                    .visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.qusgcg_awkrob)
                    .text = "$currentIndex/${wordsList!!.size}"
                updateNavButtons()
            }

            view!!.findViewById<TextView>(R.id.qusgcg_awkrob).isSelected = false
            view!!.findViewById<TextView>(R.id.antp_mrbbkkw).setOnClickListener { onToggleMaskClick(it) }

            // 上下页
            view!!.findViewById<ImageView>(R.id.vcdtxn_nzopbq).setOnClickListener { onPreviousClick(it) }
            view!!.findViewById<ImageView>(R.id.zctrmfh).setOnClickListener { onNextClick(it) }
        }
        view!!.findViewById<TextView>(R.id.ywflskt_tstazxi).setOnClickListener { onCopyClick(it) }
        view!!.findViewById<TextView>(R.id.yrdcer_biwoym).setOnClickListener { onSearchClick(it) }

        // 确认按钮
        view!!.findViewById<LinearLayout>(R.id.renxgd_jquyia)
            .setOnClickListener { onConfirmClick(it) }

        // 监听内容变化
        val et = view!!.findViewById<EditText>(R.id.jjkv_navvwis)
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit writes the trimmed text back into the bean of the current page. This
                // also fires when paging calls setText. With no list there is nothing to write.
                wordsList?.get(currentIndex - 1)?.words = s.toString().trim()
            }
        })
    }


    private fun onRetakeClick(v: View) {
        callback?.onOptionSelected(0)
    }

    /**
     * The index is decremented before setText, so the text watcher fired by setText writes the
     * trimmed text back into the newly shown page rather than the old one.
     */
    private fun onPreviousClick(v: View) {
        // 上一页
        currentIndex--
        view!!.findViewById<TextView>(R.id.qusgcg_awkrob)
            .text = "$currentIndex/${wordsList!!.size}"
        view!!.findViewById<EditText>(R.id.jjkv_navvwis)
            .setText(wordsList!![currentIndex - 1].words)
        updateNavButtons()
        callback?.onOptionSelected(3)
    }

    /**
     * This mirrors the previous-page handler: increment, then refresh the label, the editor and
     * the buttons, then report code 4.
     */
    private fun onNextClick(v: View) {
        // 下一页
        currentIndex++
        view!!.findViewById<TextView>(R.id.qusgcg_awkrob)
            .text = "$currentIndex/${wordsList!!.size}"
        view!!.findViewById<EditText>(R.id.jjkv_navvwis)
            .setText(wordsList!![currentIndex - 1].words)
        updateNavButtons()
        callback?.onOptionSelected(4)
    }

    private fun onCopyClick(v: View) {
        // 复制
        DialogHelper.showActionDialog(activity) {
            // The copied text is the editor's current content, trimmed, under the clip label
            // "文字识别".
            val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val text = view!!.findViewById<EditText>(R.id.jjkv_navvwis).text.toString().trim()
            val clip = ClipData.newPlainText("文字识别", text)
            clipboard.setPrimaryClip(clip)
            ToastUtil.showToast("复制成功")
        }
    }

    private fun onSearchClick(v: View) {
        DialogHelper.showActionDialog(activity) {
            val text = view!!.findViewById<EditText>(R.id.jjkv_navvwis).text.toString().trim()
            OcrService.searchWord(activity!!, text)
        }
    }

    /**
     * Each click flips the view's selected state. Selected swaps the end drawable and label, hides
     * the layout group and calls DialogHelper.refreshToggle. Unselected shows the group again.
     */
    private fun onToggleMaskClick(v: View) {
        val maskView = v as TextView
        maskView.isSelected = !maskView.isSelected

        if (maskView.isSelected) {
            maskView.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(2131492945),
                null
            )
            maskView.text = "隐藏图片"
            view!!.findViewById<LinearLayout>(R.id.exthhyn).visibility = View.GONE
            DialogHelper.refreshToggle(maskView)
        } else {
            maskView.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(2131493011),
                null
            )
            maskView.text = "校验图片"
            view!!.findViewById<LinearLayout>(R.id.exthhyn).visibility = View.VISIBLE
        }
    }

    // 更新导航按钮状态
    fun updateNavButtons() {
        val prevBtn = view!!.findViewById<ImageView>(R.id.vcdtxn_nzopbq)
        val nextBtn = view!!.findViewById<ImageView>(R.id.zctrmfh)

        // The branches are checked in order, so index 1 always disables back. With 3 pages, index
        // 3 disables forward, and index 2 enables both buttons.
        when (currentIndex) {
            1 -> {
                prevBtn.isEnabled = false
                prevBtn.setImageResource(2131493061)
                nextBtn.isEnabled = true
                nextBtn.setImageResource(2131493087)
            }

            wordsList!!.size -> {
                prevBtn.isEnabled = true
                prevBtn.setImageResource(2131492987)
                nextBtn.isEnabled = false
                nextBtn.setImageResource(2131493096)
            }

            else -> {
                prevBtn.isEnabled = true
                prevBtn.setImageResource(2131492987)
                nextBtn.isEnabled = true
                nextBtn.setImageResource(2131493087)
            }
        }
    }

    private fun onConfirmClick(v: View) {
        // Inside the confirmed block, code 1 is sent and the dialog dismissed only when a callback
        // is set; with none, the dialog stays open.
        DialogHelper.showConfirmDialog(activity) {
            callback?.let {
                it.onOptionSelected(1)
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
