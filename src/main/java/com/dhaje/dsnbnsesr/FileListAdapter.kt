/*
 * BaseQuickAdapter over SizeItem rows, where each row's look depends on the item and on
 * selectMode. Checks are stored on the items themselves, so they survive rebinding and scrolling.
 */
package com.dhaje.dsnbnsesr

import android.content.Context
import android.view.View
import app.storage.SizeItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.scan.pointfun.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows of the document list: folders show their entry count and a "more" button, documents their
 * page count; in select mode every unlocked row shows a check box.
 */
class FileListAdapter(mContext: Context) : BaseQuickAdapter<SizeItem, BaseViewHolder>(R.layout.item_scan_file) {
    /**
     * convert reads this for every row, so setEnabled rebinds everything after changing it.
     */
    private var selectMode = false

    init {
        // Registers the more button and the check box for child clicks, so their taps go to the
        // child click listener instead of counting as a row click.
        addChildClickViewIds(R.id.iogpxwic_mfhini, R.id.stwefl_hupmhze)
    }

    /** Toggles the check of the row at this position (data index). */
    var selectedIndex: Int = -1
        set(value) {
            field = value
            // Out-of-range values, including the starting -1, are stored but change nothing.
            // Setting the same index twice checks that row and then unchecks it.
            if (value in data.indices) {
                data[value].isChecked = !data[value].isChecked
                // Adapter positions count the header views first, so data index i sits at i plus
                // the header count.
                notifyItemChanged(value + headerLayoutCount)
            }
        }

    /** Turns select mode on or off; turning it off clears the checks. */
    fun setEnabled(enabled: Boolean) {
        selectMode = enabled
        if (!enabled) data.forEach { it.isChecked = false }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: SizeItem) {
        holder.setText(R.id.file_title, item.title)
        holder.setText(R.id.file_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.timestamp)))
        holder.setText(R.id.file_count, if (item.isFolder) "${item.order}项" else "${item.order}页")
        holder.setImageResource(R.id.file_icon, if (item.isFolder) R.drawable.files_icon_folder else R.drawable.files_icon_document)
        // Folders show the more button only outside select mode. Locked rows never get a check
        // box.
        holder.getView<View>(R.id.iogpxwic_mfhini).visibility = if (item.isFolder && !selectMode) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.stwefl_hupmhze).visibility = if (selectMode && !item.isLocked) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.stwefl_hupmhze).isSelected = item.isChecked
    }
}
