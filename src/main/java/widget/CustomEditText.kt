package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** The remark field of the bill editor. */
class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr)
