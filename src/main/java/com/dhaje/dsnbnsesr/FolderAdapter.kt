/*
 * Adapter for the folder chooser that shows each SizeItem's name and entry count.
 */
package com.dhaje.dsnbnsesr

import android.content.Context
import android.view.View
import app.storage.SizeItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.scan.pointfun.R

/** Folder rows of the folder chooser: name and number of entries. */
class FolderAdapter(mContext: Context) : BaseQuickAdapter<SizeItem, BaseViewHolder>(R.layout.item_folder) {

    override fun convert(holder: BaseViewHolder, item: SizeItem) {
        // A null name shows as empty text.
        holder.setText(R.id.folder_name, item.name ?: "")
        holder.setText(R.id.folder_count, "${item.order}项")
    }

    /** Shows the list (the same instance, so later additions to it show on notify). */
    fun キャここ취취지ャ취지(list: List<SizeItem>) {
        // A MutableList is adopted as is. Any other list is copied, so later changes to it are not
        // shown.
        setNewInstance(list as? MutableList<SizeItem> ?: list.toMutableList())
    }

    /** Row click listener. */
    fun こ캔취지취こ지취(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        // Row clicks go straight to the given function, with BaseQuickAdapter's own arguments.
        setOnItemClickListener { adapter, view, position -> listener(adapter, view, position) }
    }
}
