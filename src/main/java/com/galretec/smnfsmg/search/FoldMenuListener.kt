/*
 * Handles the folder menu's choices: index 0 renames through the fragment, index 2 asks for
 * confirmation and then deletes, and any other index does nothing. Deletion works in one of two
 * modes chosen by the fragment's actionType. Mode 0 removes a top-level item. Mode 1 removes a
 * child entry and saves the parent. Once the view model reports the matching result string, the
 * loading dialog is dismissed and the list refreshed. The confirm dialog is kept on the fragment
 * and reused, with its listener replaced each time.
 */
package com.galretec.smnfsmg.search

import app.storage.SizeItem
import app.storage.DialogHelper
import app.ui.dialog.ConfirmDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solratix.smnfms.FolderMenuDialog
import com.google.gson.Gson

class FoldMenuListener(
    private val outer: ScanHomeFragment,
    private val position: Int,
    private val adapter: BaseQuickAdapter<*, *>
) : FolderMenuDialog.OptionListener {
    override fun onSelected(index: Int) {
        if (index == 0) {
            // 重命名
            outer.renameFold(position, "renmae_fold")
        } else if (index == 2) {
            // 删除
            if (outer.confirmDialog == null) {
                outer.confirmDialog =
                    ConfirmDialog(outer.requireActivity(), "温馨提示", "确定删除该文件夹吗？", true)
            }

            // 绑定回调
            outer.confirmDialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    DialogHelper.runWithProgress(outer.requireActivity()) {
                        if (outer.moreFoldDialog != null) outer.moreFoldDialog!!.dismiss()

                        outer.resetSelection()

                        // Mode 0 treats position as an index into fileList, while mode 1 treats it
                        // as an index into childDatas under the item at selectedIndex.
                        if (outer.actionType == 0) {
                            outer.viewModel.deleteItem(
                                outer.fileList[position] as SizeItem,
                                "complate_delete_fold"
                            )
                        } else if (outer.actionType == 1) {
                            val gson = Gson()
                            // The child is dropped first, so the parent's children JSON is rebuilt
                            // from the list that remains before updateItem persists it.
                            outer.childDatas.removeAt(position)
                            (outer.fileList[outer.selectedIndex] as SizeItem).setChildrenJson(
                                gson.toJson(
                                    outer.childDatas
                                )
                            )
                            outer.viewModel.updateItem(
                                outer.fileList[outer.selectedIndex] as SizeItem,
                                "complate_udapte_fold"
                            )
                        }

                        // 结果监听
                        outer.viewModel.resultLiveData().observe(outer) { message ->
                            if (message != null && (message == "complate_delete_fold" || message == "complate_udapte_fold")) {
                                // Only the two result strings sent above are handled here; any
                                // other message is ignored.
                                if (outer.loadingDialog != null) outer.loadingDialog!!.dismiss()
                                // Only mode 0 removes the row locally, because in mode 1
                                // childDatas was already shortened before the update.
                                if (outer.actionType == 0) {
                                    outer.fileList.removeAt(position)
                                }
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            })

            // Title and message are applied again after each show, since the same dialog instance
            // persists on the fragment between uses.
            outer.confirmDialog!!.show()
            outer.confirmDialog!!.setMessage("确定删除该文件夹吗？")
            outer.confirmDialog!!.setTitle("温馨提示")
        }
    }
}
