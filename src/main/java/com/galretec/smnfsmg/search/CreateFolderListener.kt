/*
 * Stores a folder SizeItem stamped with the current time and the shown level. The list refreshes
 * once the view model posts create_fold.
 */
package com.galretec.smnfsmg.search

import app.storage.SizeItem
import app.ui.dialog.InputDialog
import app.util.common.ToastUtil
import com.google.gson.Gson

/**
 * Creates a folder named by the dialog text at the shown level: a new stored row at level 0, or a
 * child saved into the open folder's children at level 1.
 */
class CreateFolderListener(private val outer: ScanHomeFragment) : InputDialog.OnConfirmListener {
    override fun onConfirm(text: String) {
        // Only empty text is refused; a name made only of spaces is accepted.
        if (text.isEmpty()) {
            ToastUtil.show("文件夹名称不能为空")
            return
        }
        val folder = SizeItem()
        folder.isFolder = true
        folder.name = text
        folder.time = System.currentTimeMillis()
        folder.level = outer.tabType
        folder.childJson = ""
        outer.showProgressDialog()
        if (outer.tabType == 0) {
            outer.viewModel.insertItem(folder, "create_fold")
        } else {
            // At level 1 the folder is not stored on its own. It joins secondList, which is
            // written back as JSON into the open row, and that row is then updated.
            outer.secondList.add(folder)
            outer.fileList[outer.pageIndex].childJson = Gson().toJson(outer.secondList)
            outer.viewModel.updateItem(outer.fileList[outer.pageIndex], "create_fold")
        }
        // Other statuses on statusMessage are ignored; only create_fold closes the progress
        // dialog.
        outer.viewModel.statusMessage.observe(outer) { status ->
            if (status == "create_fold") {
                outer.loadingDialog?.dismiss()
                if (outer.tabType == 0) outer.loadData() else outer.reloadList()
            }
        }
    }
}
