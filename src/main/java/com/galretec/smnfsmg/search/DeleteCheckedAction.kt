/*
 * Delete flow of the home list. After a confirm, it deletes stored rows or rewrites the open row's
 * nested JSON. When delete_files arrives, it clears the selection and reloads.
 */
package com.galretec.smnfsmg.search

import android.view.View
import android.widget.LinearLayout
import app.ui.dialog.ConfirmDialog
import com.google.gson.Gson
import com.zs.scan.pointfun.R

/**
 * Deletes the checked, unlocked entries of the shown level after a confirm: stored rows at level
 * 0, entries inside the open folder (saved back into its row) at the deeper levels.
 */
class DeleteCheckedAction(private val outer: ScanHomeFragment) : () -> Unit {
    override fun invoke() {
        // Taken before the dialog opens, so the entries deleted are the ones checked at the time
        // of the tap.
        val marked = outer.getCurrentList().filter { it.isChecked && !it.isLocked }
        // No dialog opens when nothing deletable is checked.
        if (marked.isEmpty()) return
        val dialog = ConfirmDialog(outer.requireActivity(), "温馨提示", "确定删除选中的文件吗？", true)
        dialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                outer.showProgressDialog()
                if (outer.tabType == 0) {
                    for (item in marked) outer.viewModel.deleteItem(item, "delete_files")
                } else {
                    outer.getCurrentList().removeAll(marked)
                    // Level 2 is written into its parent entry before level 1 is serialised into
                    // the row, so the removal reaches the stored row.
                    if (outer.tabType == 2) outer.secondList[outer.listPosition].json = Gson().toJson(outer.thirdList)
                    outer.fileList[outer.pageIndex].json = Gson().toJson(outer.secondList)
                    outer.viewModel.updateItem(outer.fileList[outer.pageIndex], "delete_files")
                }
                outer.viewModel.statusMessage.observe(outer) { status ->
                    if (status == "delete_files") {
                        outer.loadingDialog?.dismiss()
                        // At level 0 the in-memory list is trimmed only after storage confirms the
                        // deletes.
                        if (outer.tabType == 0) outer.fileList.removeAll(marked)
                        outer.onCancelClick(outer.requireView())
                        outer.requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility = View.GONE
                        outer.reloadList()
                    }
                }
            }
        })
        dialog.show()
    }
}
