package com.solratix.smnfms

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zs.scan.pointfun.R

/**
 * The document menu of the editor, started from the document's name: save as PDF (0), save the
 * images (1), recognise the text (2) or rename to the typed name (3). The defaults give the
 * no-argument constructor the fragment manager rebuilds it with.
 */
class PhotoDirectory(val activity: Activity? = null, private val directory: String? = null) : BaseDialogFragment() {
    private var listener: OnChooseListener? = null

    interface OnChooseListener {
        fun onChoose(position: Int, content: String)
    }

    override fun getLayoutId(): Int = R.layout.dialog_photo_directory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FilesSheetDialog)
    }

    fun setOnChooseListener(listener: OnChooseListener) {
        this.listener = listener
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<EditText>(R.id.photo_directory_name)
        name.setText(directory ?: "")
        val options = intArrayOf(R.id.photo_directory_pdf, R.id.photo_directory_images, R.id.photo_directory_ocr, R.id.photo_directory_rename)
        for (i in options.indices) {
            view.findViewById<TextView>(options[i]).setOnClickListener {
                val content = name.text.toString().trim()
                if (i == 3 && content.isEmpty()) return@setOnClickListener
                dismiss()
                listener?.onChoose(i, content)
            }
        }
        view.findViewById<TextView>(R.id.photo_directory_cancel).setOnClickListener { dismiss() }
    }
}
