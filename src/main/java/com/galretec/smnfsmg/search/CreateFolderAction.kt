/*
 * Lazily creates the fragment's shared input dialog once, then on every invocation binds a fresh
 * folder-creation listener, shows it, and calls update with fixed strings.
 */
package com.galretec.smnfsmg.search

import app.ui.dialog.InputDialog

class CreateFolderAction(private val outer: ScanHomeFragment) : () -> Unit {
    override fun invoke() {
        if (outer.renameDialog == null) {
            outer.renameDialog =
                InputDialog(outer.requireActivity(), "新建文件夹", "新建文件夹")
        }
        outer.renameDialog!!.setOnConfirmListener(CreateFolderListener(outer))
        outer.renameDialog!!.show()
        outer.renameDialog!!.update("新建文件夹", "新建文件夹", "")
    }
}
