/*
 * Abstract Dialog base that forces each subclass to supply its own dismiss implementation.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context

abstract class DismissableDialog protected constructor(context: Context) : Dialog(context) {

    abstract override fun dismiss()
}
