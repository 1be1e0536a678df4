package app.ui.dialog

import android.app.Dialog

/**
 * Subclasses must supply their own dismiss, since it is abstract here.
 */
abstract class DismissableDialog protected constructor() : Dialog(null) {

    abstract override fun dismiss()
}
