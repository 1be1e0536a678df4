/*
 * Shows a dialog with two wheels for a source and a target language, both filled from one built-in
 * list of entries. setupWheels runs from initView once the view exists. It builds the lists, hooks
 * up the wheels and buttons, and resets both indices. Each wheel move stores its index. On
 * confirm, the dialog reads both lists at those indices and passes the entries' label and content
 * strings to the listener before dismissing. The target list is the source list minus its second
 * entry, so equal indices can point at different languages.
 */
package com.obretix.feature.translate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.ocr.model.LabeledText
import com.solratix.smnfms.BaseDialogFragment
import com.zs.scan.pointfun.R

/**
 * The fragment manager re-creates a shown picker after a recreate with no arguments: that one has
 * lost its listener, so it closes at once (BaseDialogFragment).
 */
class LanguagePickerDialog(val mContext: FragmentActivity? = null) : BaseDialogFragment() {
    interface LanguageSelectListener {
        fun onLanguagesSelected(source: String, target: String, sourceConent: String, targetContent: String)
    }

    /**
     * Replaced by a new list on each setupWheels call, so a list read from here earlier is not the
     * one the wheels then show.
     */
    var sourceLanguages: MutableList<LabeledText> = ArrayList<LabeledText>()
        private set
    var targetLanguages: MutableList<LabeledText> = ArrayList<LabeledText>()
        private set
    
    /**
     * Holds the index last reported by the source wheel, used directly into sourceLanguages on
     * confirm; targetIndex does the same for targetLanguages.
     */
    var sourceIndex = 1
        private set
    var targetIndex = 1
        private set
    
    var listener: LanguageSelectListener? = null

    /**
     * Wraps a lambda as a LanguageSelectListener; its four arguments arrive as source label,
     * target label, source content, target content.
     */
    fun setListener(block: (String, String, String, String) -> Unit) {
        listener = object : LanguageSelectListener {
            override fun onLanguagesSelected(source: String, target: String, sourceConent: String, targetContent: String) =
                block(source, target, sourceConent, targetContent)
        }
    }

    private fun onConfirmClick(view: View?) {
        val languageSelectListener = listener
        // With no listener or an empty list nothing is reported, but the dialog still closes
        // below.
        if (languageSelectListener != null && sourceLanguages.size > 0 && targetLanguages.size > 0) {
            languageSelectListener.onLanguagesSelected(
                sourceLanguages[sourceIndex].label,
                targetLanguages[targetIndex].label,
                sourceLanguages[sourceIndex].content,
                targetLanguages[targetIndex].content
            )
        }
        dismiss()
    }
    
    private fun onSourceWheelChanged(index: Int, item: String?) {
        sourceIndex = index
    }
    
    private fun onTargetWheelChanged(index: Int, item: String?) {
        targetIndex = index
    }
    
    private fun onCancelClick(view: View?) {
        dismiss()
    }
    
    private fun onCloseClick(view: View?) {
        dismiss()
    }
    
    override val layoutResId: Int
        get() = R.layout.app_dialog_language_picker
        
    /**
     * Builds a fresh list on every call with a blank entry at both ends, so index 1 is the first
     * real entry; both wheel lists copy the same entry objects from it.
     */
    fun createLanguages(): MutableList<LabeledText> {
        val languages: MutableList<LabeledText> = ArrayList<LabeledText>()
        languages.add(LabeledText("", ""))
        languages.add(LabeledText("自动检测", "auto"))
        languages.add(LabeledText("英语", "en"))
        languages.add(LabeledText("中文", "zh"))
        languages.add(LabeledText("日语", "jp"))
        languages.add(LabeledText("韩语", "kor"))
        languages.add(LabeledText("葡萄牙语", "pt"))
        languages.add(LabeledText("法语", "fra"))
        languages.add(LabeledText("德语", "de"))
        languages.add(LabeledText("意大利语", "it"))
        languages.add(LabeledText("西班牙", "spa"))
        languages.add(LabeledText("俄语", "ru"))
        languages.add(LabeledText("荷兰语", "nl"))
        languages.add(LabeledText("马来语", "may"))
        languages.add(LabeledText("瑞典语", "swe"))
        languages.add(LabeledText("印尼语", "id"))
        languages.add(LabeledText("波兰语", "pl"))
        languages.add(LabeledText("罗马尼亚语", "rom"))
        languages.add(LabeledText("土耳其语", "tr"))
        languages.add(LabeledText("希腊语", "el"))
        languages.add(LabeledText("匈牙利语", "hu"))
        languages.add(LabeledText("", ""))
        return languages
    }
    
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        setupWheels()
    }
    
    fun setupWheels() {
        // Each call builds new lists and wheels that start on the first real entry, so the
        // indices start there too.
        sourceIndex = 1
        targetIndex = 1
        sourceLanguages = ArrayList<LabeledText>()
        targetLanguages = ArrayList<LabeledText>()
        val languages = createLanguages()
        // requireView throws if called before the view exists or after it is destroyed, which is
        // why this runs from initView.
        val wheelSource = requireView().findViewById<WheelView>(R.id.wheel_source)
        wheelSource.setSelectedTextColor(requireActivity().resources.getColor(R.color.app_blue))
        sourceLanguages.addAll(languages)
        wheelSource.setItems(sourceLanguages)
        val wheelTarget = requireView().findViewById<WheelView>(R.id.wheel_target)
        wheelTarget.setSelectedTextColor(
            requireActivity().resources.getColor(R.color.app_blue)
        )
        targetLanguages.addAll(languages)
        // The target list offers no auto-detect entry
        targetLanguages.removeAt(1)
        wheelTarget.setItems(targetLanguages)
        // The wheel's reported index is stored unchanged, so the wheel items and the list must
        // keep the same order.
        wheelSource.setOnWheelViewListener { index: Int, s: String? ->
            onSourceWheelChanged(index, s)
        }
        wheelTarget.setOnWheelViewListener { index: Int, s: String? ->
            onTargetWheelChanged(index, s)
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener { v: View ->
            onCancelClick(v)
        }
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { v: View ->
            onCloseClick(v)
        }
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener { v: View ->
            onConfirmClick(v)
        }
    }
    
    /**
     * Adds nothing to the base class teardown; the lists, indices and listener fields are left as
     * they are.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
