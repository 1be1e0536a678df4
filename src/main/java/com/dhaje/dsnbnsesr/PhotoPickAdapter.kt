/*
 * Image grid adapter whose selection is each PhotoItem's isChoose flag. Selecting rewrites the
 * flags and then rebinds.
 */
package com.dhaje.dsnbnsesr

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.model.item.PhotoItem
import com.zs.scan.pointfun.R
import java.io.File

/** Gallery grid of the image picker: the photo and its check mark. */
class PhotoPickAdapter(mContext: Context) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_photo_pick) {

    /**
     * Adopts the caller's list, so the caller and the adapter share the same items.
     */
    fun setData(list: MutableList<PhotoItem>) = setNewInstance(list)

    /** Checks only the photo at position. */
    fun selectOnly(position: Int) {
        // Clears every other item in the same pass. A position outside the list clears them all.
        data.forEachIndexed { i, item -> item.isChoose = i == position }
        notifyDataSetChanged()
    }

    fun toggleSelect(position: Int) {
        // Unlike selectOnly, this needs a valid data index.
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position + headerLayoutCount)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        Glide.with(context).load(File(item.path ?: "")).into(holder.getView<ImageView>(R.id.photo_pick_image))
        // Set on every bind because cells are recycled and must not keep another photo's check.
        holder.getView<View>(R.id.photo_pick_check).isSelected = item.isChoose
    }
}
