/*
 * Shows a dialog with a single TextView holding the string resource in messageResId, or a default
 * string when that is null.
 */
package com.obmeren.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zs.scan.pointfun.R

class MessageDialogFragment : DialogFragment() {
    /**
     * This is read only in onViewCreated, so it must be set before the dialog's view is created. A
     * recreated dialog starts with null and shows the default text.
     */
    var messageResId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageTextView = requireView().findViewById<TextView>(R.id.ifhk_cyohy)
        // 未指定内容时使用默认文案
        messageTextView.text = getString(messageResId ?: R.string.dialog_message_default)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
