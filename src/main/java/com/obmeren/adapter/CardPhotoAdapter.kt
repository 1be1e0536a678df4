package com.obmeren.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obmeren.bean.CardItem
import com.zs.scan.pointfun.R

/**
 * Card-type strip of the camera screen: one tab per card type, the chosen one selected.
 */
class CardPhotoAdapter(mContext: Context) : BaseQuickAdapter<CardItem, BaseViewHolder>(R.layout.item_card_type) {

    init {
        addChildClickViewIds(R.id.card_type_name)
    }

    override fun convert(holder: BaseViewHolder, item: CardItem) {
        val name = holder.getView<TextView>(R.id.card_type_name)
        name.text = item.type
        name.isSelected = item.isSelected
    }

    fun setSelectedPosition(position: Int) {
        data.forEachIndexed { i, item -> item.isSelected = i == position }
        notifyDataSetChanged()
    }

    fun setCardList(list: List<CardItem>) {
        setList(list)
    }
}
