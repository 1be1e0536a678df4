/*
 * Switches the photo edit screen into multi-select on the first tap and selects every page on
 * later taps, using one label's text as the mode flag. Entering the mode swaps the visible views,
 * rebuilds activity.photoItems from the photo's pages, and adds a listener that keeps
 * activity.selectedCount matched to the adapter's choices.
 */
package com.valvono.ui.photo

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.model.item.PhotoItem
import com.galretec.smnfsmg.photo.PhotoEditActivity
import com.zs.scan.pointfun.R

internal class BatchModeAction(private val activity: PhotoEditActivity) : Function0<Unit> {
    override fun invoke() {
        if (activity.findViewById<TextView>(R.id.kikg_vtcmjtf).text.toString().trim() == "批量") {
            activity.findViewById<RecyclerView>(R.id.xffk_nniofb).visibility = View.VISIBLE
            activity.findViewById<RelativeLayout>(R.id.utmc).visibility = View.GONE
            activity.findViewById<TextView>(R.id.gqhb).text = "取消"
            activity.findViewById<TextView>(R.id.gqhb).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.ctzte_qebvzg).visibility = View.GONE
            activity.findViewById<TextView>(R.id.emra_kvcp).text = "已选择0项"
            activity.findViewById<TextView>(R.id.kikg_vtcmjtf).text = "全选"
            activity.findViewById<LinearLayout>(R.id.pcgvdik).visibility = View.GONE
            activity.findViewById<TextView>(R.id.iagfz_guli).visibility = View.VISIBLE
            activity.findViewById<RecyclerView>(R.id.xffk_nniofb).adapter = activity.imageAdapter
            // The count of chosen pages is reset to zero each time batch mode
            // starts.
            activity.selectedCount = 0
            // A new list is built on each entry so that choice flags from an earlier session do
            // not carry over. If pages is null, the list stays empty.
            activity.photoItems = ArrayList()
            val pages = activity.photo!!.pages
            if (pages != null) {
                for (i in 0 until pages.size) {
                    val item: PhotoItem = PhotoItem()
                    item.path = pages[i]
                    item.isChoose = false
                    item.isShowChoose = false
                    activity.photoItems.add(item)
                }
            }
            activity.imageAdapter.キャここ취취지ャ취지(activity.photoItems)
            activity.imageAdapter.취캔지지취캔ャこ { _, view, position ->
                if (view.id == R.id.kdsx_ffdfhq) {
                    activity.imageAdapter.toggleChoose(position)
                    // The adapter's toggle has already flipped the flag, so the count follows the
                    // new state. With three pages, tapping item 1 gives 1, and tapping it again
                    // gives 0.
                    if (activity.photoItems[position].isChoose) {
                        activity.selectedCount = activity.selectedCount + 1
                    } else {
                        activity.selectedCount = activity.selectedCount - 1
                    }
                    activity.findViewById<TextView>(R.id.emra_kvcp).text = "已选择图片" + activity.selectedCount + "张"
                }
            }
        } else {
            // Every item counts as chosen: 4 pages gives 4, however many had been picked one by
            // one.
            activity.selectedCount = activity.photoItems.size
            activity.findViewById<TextView>(R.id.emra_kvcp).text = "已选择" + activity.selectedCount + "项"
            activity.imageAdapter.setAllChoose(true)
        }
    }
}
