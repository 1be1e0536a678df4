/*
 * Lets the user pick a target format for a conversion and reports the choice through
 * FormatListener. initViews hides the radio option that matches the source format, wires each
 * option to a handler that records that option's trimmed label in selectedFormat, and wires cancel
 * and confirm. Confirm delivers the recorded label only when setListener has been called and a
 * label has been chosen. The choice is tracked in selectedFormat, not read back from the
 * RadioGroups.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.zs.scan.pointfun.R

import app.util.common.ToastUtil
import app.storage.DialogHelper

class TargetFormatDialog(context: Context, var format: String?) : BaseFormatDialog(context) {
    private var listener: FormatListener? = null
    /**
     * Starts empty, so confirming before any option is tapped takes the toast path instead of
     * calling the listener.
     */
    var selectedFormat: String? = ""

    // layout resource id
    override val layoutId = R.layout.dialog_target_format
    override val enterAnimator: Void?
        get() = null
    override val exitAnimator: Void?
        get() = null
    override val dimAmount: Float
        get() = 0.8f

    interface FormatListener {
        fun onFormatSelected(format: String)
    }

    /**
     * The source-format match is exact and case-sensitive, so a format of "JPG", an unlisted
     * format or null hides nothing and every option stays visible.
     */
    override fun initViews() {
        val tvTitle = findViewById<TextView>(R.id.emra_kvcp)
        tvTitle.text = "目标格式"

        val tvCancel = findViewById<TextView>(R.id.ztgmq)
        tvCancel.setOnClickListener { onCancelClicked(it) }

        // hide the option matching the source format
        when (format) {
            "jpg" -> findViewById<RadioButton>(R.id.hphv_tvmrki).visibility = View.GONE
            "heic" -> findViewById<RadioButton>(R.id.kgcppb).visibility = View.GONE
            "gif" -> findViewById<RadioButton>(R.id.mxkzbvy).visibility = View.GONE
            "webp" -> findViewById<RadioButton>(R.id.epfzu_ifmbqh).visibility = View.GONE
            "bmp" -> findViewById<RadioButton>(R.id.letuv).visibility = View.GONE
            "png" -> findViewById<RadioButton>(R.id.ksdrex_yvha).visibility = View.GONE
        }

        // Listeners are attached to every option, hidden or not; a GONE view cannot be tapped, so
        // the hidden option's handler is not reached.
        findViewById<RadioButton>(R.id.hphv_tvmrki).setOnClickListener { onJpgClicked(it) }
        findViewById<RadioButton>(R.id.ksdrex_yvha).setOnClickListener { onPngClicked(it) }
        findViewById<RadioButton>(R.id.letuv).setOnClickListener { onBmpClicked(it) }
        findViewById<RadioButton>(R.id.epfzu_ifmbqh).setOnClickListener { onWebpClicked(it) }
        findViewById<RadioButton>(R.id.kgcppb).setOnClickListener { onHeicClicked(it) }
        findViewById<RadioButton>(R.id.mxkzbvy).setOnClickListener { onGifClicked(it) }
        // The "other" option goes through the same path as the named formats, so its label text is
        // what the listener receives.
        findViewById<RadioButton>(R.id.ylrdpn).setOnClickListener { onOtherClicked(it) }

        findViewById<TextView>(R.id.zrlitf_ncwtpx).setOnClickListener { onConfirmClicked(it) }

        val container = findViewById<FrameLayout>(R.id.hpwt_hpnegyh)
        // The host context must be an Activity, otherwise this cast throws a ClassCastException.
        DialogHelper.setupLayout(getHostContext() as Activity, container, 1)
    }

    /**
     * Each option handler reads the label from its own RadioButton rather than from the view
     * argument, stores it, then clears a RadioGroup; the jpg, png, bmp and webp handlers all clear
     * tpkp_idtxka.
     */
    private fun onJpgClicked(view: View) {
        val rb = findViewById<RadioButton>(R.id.hphv_tvmrki)
        selectedFormat = rb.text.toString().trim()
        val rg = findViewById<RadioGroup>(R.id.tpkp_idtxka)
        rg.clearCheck()
    }

    private fun onPngClicked(view: View) {
        val rb = findViewById<RadioButton>(R.id.ksdrex_yvha)
        selectedFormat = rb.text.toString().trim()
        val rg = findViewById<RadioGroup>(R.id.tpkp_idtxka)
        rg.clearCheck()
    }

    private fun onBmpClicked(view: View) {
        val rb = findViewById<RadioButton>(R.id.letuv)
        selectedFormat = rb.text.toString().trim()
        val rg = findViewById<RadioGroup>(R.id.tpkp_idtxka)
        rg.clearCheck()
    }

    private fun onWebpClicked(view: View) {
        val rb = findViewById<RadioButton>(R.id.epfzu_ifmbqh)
        selectedFormat = rb.text.toString().trim()
        val rg = findViewById<RadioGroup>(R.id.tpkp_idtxka)
        rg.clearCheck()
    }

    /**
     * The heic, gif and other handlers clear xzpjrld_nrsg instead of the group that the first four
     * handlers clear.
     */
    private fun onHeicClicked(view: View) {
        val rb = findViewById<RadioButton>(R.id.kgcppb)
        selectedFormat = rb.text.toString().trim()
        val rg = findViewById<RadioGroup>(R.id.xzpjrld_nrsg)
        rg.clearCheck()
    }

    private fun onGifClicked(view: View) {
        val rb = findViewById<RadioButton>(R.id.mxkzbvy)
        selectedFormat = rb.text.toString().trim()
        val rg = findViewById<RadioGroup>(R.id.xzpjrld_nrsg)
        rg.clearCheck()
    }

    private fun onOtherClicked(view: View) {
        val rb = findViewById<RadioButton>(R.id.ylrdpn)
        selectedFormat = rb.text.toString().trim()
        val rg = findViewById<RadioGroup>(R.id.xzpjrld_nrsg)
        rg.clearCheck()
    }

    /**
     * With no listener set, this does nothing at all, neither a toast nor a dismiss. With a
     * listener, a null or empty selection shows a toast asking for a format; otherwise a label
     * stored as "WEBP" (trimmed from " WEBP ") is passed on and the dialog closes.
     */
    private fun onConfirmClicked(view: View) {
        listener?.let {
            if (selectedFormat.isNullOrEmpty()) {
                ToastUtil.showToast("请选择转换格式")
            } else {
                it.onFormatSelected(selectedFormat!!)
                this.dismiss()
            }
        }
    }

    /**
     * Closes without notifying the listener and leaves selectedFormat as it was.
     */
    private fun onCancelClicked(view: View) {
        this.dismiss()
    }

    /**
     * Replaces any earlier listener; only one receiver is kept.
     */
    fun setListener(listener: FormatListener) {
        this.listener = listener
    }
}
