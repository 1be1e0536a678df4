/*
 * Shows a list of image paths, each loaded by Glide, with a one-based page number under it.
 */
package com.adapter.photo

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.scan.pointfun.R

// 文档详情页的页面列表：每项显示一页图片和页码
class PhotoAdapter(private val mContext: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.app_item_edit_page) {

    fun キャここ취취지ャ취지(list: List<String>?) {
        setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).into(holder.getView<ImageView>(R.id.edit_page_image))
        // adapterPosition is zero-based, so the first page shows 1. The number is read at bind
        // time, so later rows must be rebound to update their numbers.
        holder.setText(R.id.edit_page_number, "${holder.adapterPosition + 1}")
    }
}
