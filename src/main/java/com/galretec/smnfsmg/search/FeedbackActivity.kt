/*
 * Runs a screen where the user writes feedback text, enters an 11-character phone contact and
 * picks one of four feedback types, then hands them to FeedbackViewModel. initView wires the text
 * watchers, the radio group and the click handlers, and onTypeChecked keeps feedbackType in step
 * with the checked radio id. submitFeedback validates both fields, fills a BeanSupplier and passes
 * it to viewModel.submitFeedback. The view model's resultText is observed in observeData, and each
 * emitted string is toasted before the activity finishes. A contact dialog, created once and
 * reused, copies a fixed text to the clipboard.
 */
package com.galretec.smnfsmg.search

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.storage.DialogHelper
import app.util.common.AppInfo
import app.util.common.StatusBarHelper
import app.storage.util.PrefsStore
import app.util.common.TextUtil
import app.util.common.ToastUtil
import com.app.main.FeedbackViewModel
import com.popew.smnfsms.BeanSupplier
import com.obmeren.ui.base.BaseActivity
import com.zs.scan.pointfun.R
import ucde8uc9c0u3053u3053.uce94uce94u30adu30aduce94uce94ucde8ucde8.uce94uce94u30adu30aduce94uce94ucde8ucde8.u30aduc9c0u30e3uc9c0ucde8ucde8
import ucde8uc9c0u3053u3053.ucde8uce94u30adu30e3uce94uce94u3053u30e3.ucde8uce94u30adu30e3uce94uce94u3053u30e3.uce94uce94u30adu30aduce94uce94ucde8ucde8.u30aduc9c0u30e3uc9c0ucde8ucde8.uce94uce94u30adu30aduce94uce94ucde8ucde8.uce94uce94u30adu30aduce94uce94ucde8ucde8

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {

    override fun getLayoutId() = R.layout.activity_feedback

    override fun createViewModel() = uce94uce94u30adu30aduce94uce94ucde8ucde8.취캔キャ캔캔こャ(this, FeedbackViewModel::class, null, null)

    /**
     * Created on the first showDialog call and kept afterwards. dismissDialog relies on it being
     * non-null, which holds because the button that calls it sits inside this dialog.
     */
    private var dialog: Dialog? = null
    /**
     * Read from the jubao_type extra, which defaults to 0. A value of 11 selects the first title
     * and any other value selects the second. Nothing else in this class reads it after initView.
     */
    var type: Int = 1
    /**
     * Copied into BeanSupplier.feedbackType on submit. It starts at 1, which matches the first
     * option, and onTypeChecked sets it to 1, 2, 3 or 99.
     */
    var feedbackType = 1

    /**
     * Every string emitted by resultText goes to handleSubmitResult, which closes this screen, so
     * the first result delivered ends the activity.
     */
    override fun observeData() { viewModel.resultText.observe(this, ::handleSubmitResult) }
    override fun onInitComplete() {}
    override fun initView(savedInstanceState: Bundle?) {
        // Both keys are set to true on every creation of this screen; onPause later sets a third
        // key, isFirst.
        PrefsStore.put("isFirst1", true)
        PrefsStore.put("isFirst3", true)
        StatusBarHelper.fitLayout(this,  findViewById<RelativeLayout>(R.id.hmhgd_xmsgj))
        StatusBarHelper.applyEdgeToEdge(this, false)

        // The same view's listener is replaced further down by onBackClick. Both handlers only
        // call finish, so the button behaves the same either way.
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener(::closeFeedback)
        if (intent != null) {
            type = intent.getIntExtra("jubao_type", 0)
            if (type == 11) {
                findViewById<TextView>(R.id.emra_kvcp).text = "投诉举报"
            } else {
                findViewById<TextView>(R.id.emra_kvcp).text = "意见反馈"
            }
        }
        val contentInput = findViewById<EditText>(R.id.hysz_zlkbqjt)
        contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Checks the untrimmed length, so the toast appears on every change that leaves
                // 200 or more characters, deletions included.
                if (findViewById<EditText>(R.id.hysz_zlkbqjt).text.length >= 200) {
                    ToastUtil.show("已达到最大输入限制")
                }
                // The counter shows the trimmed length, so "  ab " displays 2/200. When the
                // trimmed text is empty the label is not updated and keeps its previous value.
                var feedback = findViewById<EditText>(R.id.hysz_zlkbqjt).text.toString().trim()
                if (feedback.length != 0) {
                    findViewById<TextView>(R.id.yuvmxe).text =
                        findViewById<EditText>(R.id.hysz_zlkbqjt).text.toString().trim().length.toString() + "/200"
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // This watcher has empty callbacks; the contact is read only inside submitFeedback.
        val contactInput = findViewById<EditText>(R.id.ydltl)
        contactInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // onTypeChecked receives the checked id from this group. An id outside its four cases
        // changes neither feedbackType nor the colours.
        findViewById<RadioGroup>(R.id.yfgraw_dlqfgxl).setOnCheckedChangeListener(::onTypeChecked)
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener(::onBackClick)
        findViewById<TextView>(R.id.eolvw).setOnClickListener(::submitFeedback)
        findViewById<TextView>(R.id.jddpbq_ylaom).setOnClickListener(::showDialogOnClick)
    }

    fun showDialogOnClick(view: View) {
        showDialog()
    }

    /**
     * The content view and both listeners are set again on each call, so the one Dialog instance
     * is refilled rather than rebuilt.
     */
    fun showDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.FilesContactDialog)
        }
        dialog!!.setContentView(R.layout.dialog_feedback_contact)
        dialog!!.findViewById<View>(R.id.fdog_ytcgc).setOnClickListener(::dismissDialog)
        dialog!!.findViewById<View>(R.id.eglo_xcour).setOnClickListener(::copyContact)
        // Tapping outside closes the dialog, as does the button wired to dismissDialog.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    /**
     * Replaces the current primary clip with a fixed plain-text value under the label "Label",
     * then shows a short toast using the application context.
     */
    fun copyContact(view: View) {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", "123456789")
        cmb.setPrimaryClip(clip)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    fun dismissDialog(view: View) {
        dialog!!.dismiss()
    }

    fun onBackClick(view: View) {
        finish()
    }

    // Records the chosen feedback type and highlights the matching button
    private fun onTypeChecked(group: RadioGroup, checkedId: Int) {
        // Maps the four checked ids to types 1, 2, 3 and 99; the picked button gets colour
        // feedback_type_selected and the other three get feedback_type_normal.
        when (checkedId) {
            R.id.tbwtr_snwjxsd -> {
                feedbackType = 1
                val typeOneButton: RadioButton = findViewById(R.id.iuylbg_mrrx)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeOneButton, resources.getColor(R.color.feedback_type_selected))
                val typeTwoButton: RadioButton = findViewById(R.id.drqmkgk)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeTwoButton, resources.getColor(R.color.feedback_type_normal));
                val typeThreeButton: RadioButton = findViewById(R.id.sanptke)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeThreeButton, resources.getColor(R.color.feedback_type_normal));
                val typeOtherButton: RadioButton = findViewById(R.id.twum)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeOtherButton, resources.getColor(R.color.feedback_type_normal));
            }

            R.id.szafb_wvwmty -> {
                feedbackType = 2
                val typeOneButton: RadioButton = findViewById(R.id.iuylbg_mrrx)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeOneButton, resources.getColor(R.color.feedback_type_normal));
                val typeTwoButton: RadioButton = findViewById(R.id.drqmkgk)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeTwoButton, resources.getColor(R.color.feedback_type_selected));
                val typeThreeButton: RadioButton = findViewById(R.id.sanptke)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeThreeButton, resources.getColor(R.color.feedback_type_normal));
                val typeOtherButton: RadioButton = findViewById(R.id.twum)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeOtherButton, resources.getColor(R.color.feedback_type_normal));
            }

            R.id.dabsk_pycag -> {
                feedbackType = 3
                val typeOneButton: RadioButton = findViewById(R.id.iuylbg_mrrx)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeOneButton, resources.getColor(R.color.feedback_type_normal));
                val typeTwoButton: RadioButton = findViewById(R.id.drqmkgk)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeTwoButton, resources.getColor(R.color.feedback_type_normal));
                val typeThreeButton: RadioButton = findViewById(R.id.sanptke)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeThreeButton, resources.getColor(R.color.feedback_type_selected));
                val typeOtherButton: RadioButton = findViewById(R.id.twum)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeOtherButton, resources.getColor(R.color.feedback_type_normal));
            }

            R.id.hskcf -> {
                feedbackType = 99
                val typeOneButton: RadioButton = findViewById(R.id.iuylbg_mrrx)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeOneButton, resources.getColor(R.color.feedback_type_normal));
                val typeTwoButton: RadioButton = findViewById(R.id.drqmkgk)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeTwoButton, resources.getColor(R.color.feedback_type_normal));
                val typeThreeButton: RadioButton = findViewById(R.id.sanptke)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeThreeButton, resources.getColor(R.color.feedback_type_normal));
                val typeOtherButton: RadioButton = findViewById(R.id.twum)
                u30aduc9c0u30e3uc9c0ucde8ucde8.캔캔キキ캔캔취취(typeOtherButton, resources.getColor(R.color.feedback_type_selected));
            }
        }
    }

    fun closeFeedback(view: View) {
        finish()
    }

    /**
     * Validation has two stages. The contact must first be exactly 11 characters and pass
     * DialogHelper.isPhoneNumber, or the phone toast is shown. Then both trimmed fields must be
     * non-blank. A 10-character contact fails the first stage, while an 11-character number with
     * empty content reaches the second stage and gets the empty-field toast.
     */
    fun submitFeedback(view: View?) {
        if (findViewById<EditText>(R.id.ydltl).text.toString().length == 11 && DialogHelper.isPhoneNumber(findViewById<EditText>(R.id.ydltl).text.toString())) {
            // The trim lambda removes every leading and trailing character at or below a space, so
            // control characters go as well as blanks.
            if (TextUtil.isBlank(
                    (findViewById<EditText>(R.id.hysz_zlkbqjt).text.toString()).trim { it <= ' ' }
                ) || TextUtil.isBlank(
                    (findViewById<EditText>(R.id.ydltl).text.toString()).trim { it <= ' ' }
                ) || findViewById<EditText>(R.id.ydltl).text.toString().length != 11
            ) {
                ToastUtil.show("反馈内容或者联系人不能为空")
                return
            } else {
                // Content and contact are stored trimmed. appSource is a fixed tag, and the
                // version and device id come from AppInfo.
                var feedback = BeanSupplier();
                feedback.appSource = "zqsmw";
                feedback.appVersion = AppInfo.getVersionName();
                feedback.deviceId = AppInfo.getDeviceId();
                feedback.content = (findViewById<EditText>(R.id.hysz_zlkbqjt).text.toString()).trim { it <= ' ' }
                feedback.contactInformation = (findViewById<EditText>(R.id.ydltl).text.toString()).trim { it <= ' ' }
                // This holds the last value set by onTypeChecked, or 1 if no option was chosen.
                feedback.feedbackType = feedbackType
                // Nothing is shown here on success. The outcome arrives later through resultText
                // and is handled by handleSubmitResult.
                viewModel.submitFeedback(feedback)
            }
        } else {
            ToastUtil.show("请输入正确的手机号码")
        }
    }

    /**
     * Toasts whatever string the view model sent, with no distinction between success and failure,
     * then finishes the activity.
     */
    private fun handleSubmitResult(result: String) {
        ToastUtil.show(result)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Runs each time the screen leaves the foreground, including the pause that follows finish
        // after a submission.
        PrefsStore.put("isFirst", true)
    }

}
