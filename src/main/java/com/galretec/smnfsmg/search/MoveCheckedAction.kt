/*
 * Takes the checked documents out of the shown level, then nests them at the level picked in the
 * folder chooser. Nested entries are kept as JSON text inside a stored row. Each change therefore
 * parses that text, edits the list, and writes it back before the row is updated. Only the
 * move_files status ends the wait and reloads the list.
 */
package com.galretec.smnfsmg.search

import app.storage.SizeItem
import com.app.main.PhotoViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solratix.smnfms.FolderPickerDialog

/**
 * Moves the checked documents of the shown level into the folder picked in the folder chooser
 * (type 2, "move"): to the top level, into a folder, or into a folder inside it.
 */
class MoveCheckedAction(private val outer: ScanHomeFragment) : () -> Unit {
    private val gson = Gson()
    /**
     * The TypeToken lets Gson build a list of SizeItem rather than a list of maps.
     */
    private val listType = object : TypeToken<MutableList<SizeItem>>() {}.type

    /**
     * A missing or empty childJson gives a new empty list to add to.
     */
    private fun children(item: SizeItem): MutableList<SizeItem> =
        if (item.childJson.isNullOrEmpty()) ArrayList() else gson.fromJson(item.childJson, listType)

    override fun invoke() {
        // Folders are excluded, so only documents move.
        val marked = outer.getCurrentList().filter { it.isChecked && !it.isLocked && !it.isFolder }
        if (marked.isEmpty()) return
        // The chooser gets its own view model: it replaces photoList, which the list observes.
        val dialog = FolderPickerDialog(outer.requireActivity(), PhotoViewModel(outer.viewModel.cameraRepository), 2)
        dialog.callback = object : FolderPickerDialog.OnSelectListener {
            override fun onSelected(
                addLen: Int, folderList: List<SizeItem>?, mode: Int, folderIndex: Int, chiIndex: Int,
                jsonChilds: List<SizeItem>, jsonChildsSub: List<SizeItem>
            ) {
                outer.showProgressDialog()
                // Take the documents out of where they are now.
                if (outer.tabType == 0) {
                    // At level 0 each document's row is deleted. The same objects are then
                    // inserted or nested again below.
                    for (item in marked) outer.viewModel.deleteItem(item, "move_out")
                } else {
                    outer.getCurrentList().removeAll { item -> marked.any { it.id == item.id } }
                    // Level 2 is written into its parent entry before level 1 is serialised into
                    // the open row.
                    if (outer.tabType == 2) outer.secondList[outer.listPosition].json = gson.toJson(outer.thirdList)
                    outer.fileList[outer.pageIndex].json = gson.toJson(outer.secondList)
                }
                // Put them into the chosen place; the open row is used when it is the target.
                if (mode == 0 || folderList == null) {
                    // mode 0, or no folder list, means the top level. Each document becomes a row
                    // of its own, and the open row it came from is updated as well.
                    for (item in marked) {
                        item.level = 0
                        outer.viewModel.insertItem(item, "move_files")
                    }
                    if (outer.tabType != 0) outer.viewModel.updateItem(outer.fileList[outer.pageIndex], "move_files")
                } else {
                    val picked = folderList[folderIndex]
                    // When the target is the open row, that instance is used because it already
                    // holds the removal. Using the chooser's copy would lose the removal.
                    val row = if (outer.tabType != 0 && outer.fileList[outer.pageIndex].id == picked.id) outer.fileList[outer.pageIndex] else picked
                    val rowChildren = children(row)
                    // mode 1 nests the documents directly in the picked folder; other modes nest
                    // them one level deeper.
                    if (mode == 1) {
                        marked.forEach { it.level = 1 }
                        rowChildren.addAll(marked)
                    } else {
                        // chiIndex counts the chooser's sub-folders, in the order of jsonChilds
                        val subId = jsonChilds.filter { it.isFolder }[chiIndex].id
                        // Throws if the chosen sub-folder is not among the row's children.
                        val sub = rowChildren.first { it.id == subId }
                        val subChildren = children(sub)
                        marked.forEach { it.level = 2 }
                        subChildren.addAll(marked)
                        // Written before the row's children are serialised, so the change is
                        // included.
                        sub.childJson = gson.toJson(subChildren)
                    }
                    row.childJson = gson.toJson(rowChildren)
                    // A separate source row gets its own update. When source and target are one
                    // row, the single update below saves both changes.
                    if (outer.tabType != 0 && row !== outer.fileList[outer.pageIndex]) {
                        outer.viewModel.updateItem(outer.fileList[outer.pageIndex], "move_out")
                    }
                    outer.viewModel.updateItem(row, "move_files")
                }
                outer.viewModel.statusMessage.observe(outer) { status ->
                    if (status == "move_files") {
                        outer.loadingDialog?.dismiss()
                        outer.onCancelClick(outer.requireView())
                        outer.loadData()
                    }
                }
            }
        }
        // A folder made in the chooser is stored at once: the list reloads so that it shows.
        dialog.onStored = {
            outer.onCancelClick(outer.requireView())
            outer.loadData()
        }
        dialog.showNow(outer.childFragmentManager, "fileButtomDialog")
    }
}
