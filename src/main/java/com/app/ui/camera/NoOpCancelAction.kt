/*
 * Dialog cancel callback whose run is empty and changes nothing.
 */
package com.app.ui.camera

import common.dialog.util.DialogCallbacks

internal class NoOpCancelAction(private val value: Int) : DialogCallbacks.Cancel {
    override fun run() {}
}
