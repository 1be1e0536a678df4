/*
 * bind walks the inflated view tree once, from onFinishInflate, and gives every RadioButton it
 * finds a change listener, however deep it sits; buttons added after inflation are not wired.
 * Those listeners share mCheckedId and keep a single button checked by unchecking the previous one
 * through findViewById.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * A radio group whose RadioButtons may sit inside nested rows: one button stays checked and the
 * listener hears each newly checked id. mCheckedId is -1 when nothing is checked.
 */
class CheckableRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: CheckableRadioGroup?, checkedId: Int)
    }

    var mCheckedId = -1
    private var listener: OnCheckedChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bind(this)
    }

    private fun bind(view: View) {
        if (view is RadioButton) {
            view.setOnCheckedChangeListener { button, isChecked ->
                if (isChecked) {
                    // Unchecking the old button fires its own listener, which resets mCheckedId to
                    // -1 before the next step stores the new id. Example: with 5 checked and 7
                    // tapped, 5 is unchecked, mCheckedId goes 5, -1, 7, and the listener hears
                    // only 7; an uncheck is never reported.
                    if (mCheckedId != -1 && mCheckedId != button.id) {
                        findViewById<RadioButton>(mCheckedId)?.isChecked = false
                    }
                    mCheckedId = button.id
                    listener?.onCheckedChanged(this, button.id)
                } else if (mCheckedId == button.id) {
                    mCheckedId = -1
                }
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) bind(view.getChildAt(i))
        }
    }
}
