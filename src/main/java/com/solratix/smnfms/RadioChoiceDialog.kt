/*
 * Shows a sheet-style dialog with a close button and six radio buttons. setSelectedOption records
 * a 0-5 position and checks the matching button if the view exists. setupViews runs when the base
 * class reports the view ready, wires the clicks and replays that recorded position. A click on an
 * option sends the clicked button's view id to the registered listener and then closes the dialog,
 * but only when a listener is set. Views come from a per-id cache that is cleared in
 * onDestroyView.
 */
package com.solratix.smnfms

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.zs.scan.pointfun.R

// The defaults give the no-argument constructor the fragment manager rebuilds it with.
class RadioChoiceDialog(mContext: Context? = null) : BaseDialogFragment() {

    private var listener: RadioSelectListener? = null
    private val viewCache = mutableMapOf<Int, View>() // View 缓存

    interface RadioSelectListener {
        fun onSelected(index: Int)
    }

    override val layoutResId: Int = R.layout.dialog_radio_choice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FilesSheetDialog)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        getViewById<TextView>(R.id.ikucplq)!!.setOnClickListener { onCloseClick(it) }
        // 选项 1
        getViewById<RadioButton>(R.id.maua_haef)!!.setOnClickListener { onOptionOneClick(it) }
        // 选项 2
        getViewById<RadioButton>(R.id.gijpu_fnea)!!.setOnClickListener { onOptionTwoClick(it) }
        // 选项 3
        getViewById<RadioButton>(R.id.amtqpph)!!.setOnClickListener { onOptionThreeClick(it) }
        // 选项 4
        getViewById<RadioButton>(R.id.srobg)!!.setOnClickListener { onOptionFourClick(it) }
        // 选项 5
        getViewById<RadioButton>(R.id.vkjze_fcwt)!!.setOnClickListener { onOptionFiveClick(it) }
        // 选项 6
        getViewById<RadioButton>(R.id.kwobqhc_zyoviz)!!.setOnClickListener { onOptionSixClick(it) }
        // Replays a position given before the view existed; the default -1 is outside optionIds,
        // so nothing gets checked.
        setSelectedOption(selectedOption)
    }

    /**
     * -1 means no recorded choice; values outside 0-5 are stored but never check a button.
     */
    private var selectedOption = -1
    /**
     * Array order maps positions to buttons, so index 2 checks amtqpph, the third one wired in
     * setupViews.
     */
    private val optionIds = intArrayOf(R.id.maua_haef, R.id.gijpu_fnea, R.id.amtqpph, R.id.srobg, R.id.vkjze_fcwt, R.id.kwobqhc_zyoviz)

    /** Checks the option at index (0-5, in layout order); kept until the view exists. */
    fun setSelectedOption(index: Int) {
        selectedOption = index
        if (index in optionIds.indices) getViewById<RadioButton>(optionIds[index])?.isChecked = true
    }

    /**
     * Only true has an effect: false leaves the buttons as they are, and the call is not
     * remembered when the view does not exist yet.
     */
    fun setFirstOptionChecked(check: Boolean){
        if(check){
            getViewById<RadioButton>(R.id.maua_haef)?.isChecked = true
        }

    }

    private fun onOptionOneClick(view: View) {
        // Inside apply the receiver is the listener, so onSelected goes to it, while getViewById
        // and dismiss resolve to the dialog. With no listener, the click neither reports nor
        // dismisses.
        listener?.apply {
            val radioButton = getViewById<RadioButton>(R.id.maua_haef)!!
            // This reports the button's view id, not a position index as FolderMenuDialog does.
            onSelected(radioButton.id)
            dismiss()
        }
    }

    private fun onOptionTwoClick(view: View) {
        listener?.apply {
            val radioButton = getViewById<RadioButton>(R.id.gijpu_fnea)!!
            onSelected(radioButton.id)
            dismiss()
        }
    }

    private fun onOptionThreeClick(view: View) {
        listener?.apply {
            val radioButton = getViewById<RadioButton>(R.id.amtqpph)!!
            onSelected(radioButton.id)
            dismiss()
        }
    }

    private fun onOptionFourClick(view: View) {
        listener?.apply {
            val radioButton = getViewById<RadioButton>(R.id.srobg)!!
            onSelected(radioButton.id)
            dismiss()
        }
    }

    private fun onOptionFiveClick(view: View) {
        listener?.apply {
            val radioButton = getViewById<RadioButton>(R.id.vkjze_fcwt)!!
            onSelected(radioButton.id)
            dismiss()
        }
    }

    private fun onOptionSixClick(view: View) {
        listener?.apply {
            val radioButton = getViewById<RadioButton>(R.id.kwobqhc_zyoviz)!!
            onSelected(radioButton.id)
            dismiss()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    fun setListener(listener: RadioSelectListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * 通用 View 缓存获取方法
     */
    fun <T : View> getViewById(id: Int): T? {
        // Because getOrPut is inline, this return exits before caching, so absent views are never
        // stored. The cast is unchecked, so asking for the wrong type fails only where the caller
        // uses the result.
        return viewCache.getOrPut(id) {
            view?.findViewById<T>(id) ?: return null
        } as T
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

}
