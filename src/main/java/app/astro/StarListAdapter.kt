/*
 * Binds each StarItem to an item_star cell, showing its icon, name and short time, and marks the
 * cell that matches the saved star_position.
 */
package app.astro

import app.util.common.PrefsStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.model.entity.StarItem
import com.zs.scan.pointfun.R

class StarListAdapter : BaseQuickAdapter<StarItem, BaseViewHolder>(R.layout.item_star) {

    override fun convert(holder: BaseViewHolder, item: StarItem) {
        // Items need non-null iconId, name and shortTime, or binding throws.
        holder.setImageResource(R.id.cnr_evvfqeaubx, item.iconId!!)
        holder.setText(R.id.ihuteixaogi_ylibq, item.name!!)
        holder.setText(R.id.oqymdzh_qkzdgkfsyf, item.shortTime!!)
        // star_position is kept 1-based, so subtracting 1 matches the 0-based adapter position: a
        // stored 3 marks the third cell (position 2).
        holder.setVisible(R.id.ysjngihh_bor, holder.adapterPosition == PrefsStore.get("star_position") - 1)
    }

}
