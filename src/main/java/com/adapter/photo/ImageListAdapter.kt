/*
 * Binds PhotoItem rows to a thumbnail and a check image, keeping the selection in each item's
 * isChoose. Taps on the check view arrive as child clicks at the listener set through 취캔지지취캔ャこ,
 * along with the adapter, view and position. toggleChoose flips one item and redraws only its row,
 * while setAllChoose sets every item and redraws all rows.
 */
package com.adapter.photo

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.model.item.PhotoItem
import com.zs.scan.pointfun.R

// 批量模式的图片列表：点选框 kdsx_ffdfhq 切换选中
class ImageListAdapter(private val mContext: Context) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.app_item_edit_choose) {

    init {
        // A child view only reports clicks to the child click listener if its id is registered
        // here.
        addChildClickViewIds(R.id.kdsx_ffdfhq)
    }

    fun キャここ취취지ャ취지(list: MutableList<PhotoItem>?) {
        setList(list)
    }

    fun 취캔지지취캔ャこ(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        setOnItemChildClickListener { adapter, view, position -> listener(adapter, view, position) }
    }

    fun toggleChoose(position: Int) {
        // position must be a valid index into data, otherwise this throws.
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    fun setAllChoose(choose: Boolean) {
        for (item in data) {
            item.isChoose = choose
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        Glide.with(mContext).load(item.path).into(holder.getView<ImageView>(R.id.edit_choose_image))
        holder.setImageResource(R.id.kdsx_ffdfhq, if (item.isChoose) R.drawable.edit_check_on else R.drawable.edit_check_off)
    }
}
