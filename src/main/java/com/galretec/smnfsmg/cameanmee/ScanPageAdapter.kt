/*
 * Pager adapter that loads each path with Glide into an ImageView, which is the whole page view.
 */
package com.galretec.smnfsmg.cameanmee

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zs.scan.pointfun.R

/**
 * Pages of the scan screen's pager: one captured image per page. The list is shared with the
 * caller, so a replaced path shows after notifyItemChanged.
 */
class ScanPageAdapter(private val activity: PhotoScanActivity) : RecyclerView.Adapter<ScanPageAdapter.PageHolder>() {
    /**
     * Starts empty, so the pager shows no pages until setItems is called.
     */
    private var items: MutableList<String> = ArrayList()

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun setItems(list: MutableList<String>) {
        // Keeps the caller's list, not a copy.
        items = list
        notifyDataSetChanged()
    }

    /**
     * The item_scan_page root must be an ImageView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(activity).inflate(R.layout.item_scan_page, parent, false) as ImageView)

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Glide is tied to the activity, so image loads follow its lifecycle.
        Glide.with(activity).load(items[position]).into(holder.image)
    }

    override fun getItemCount(): Int = items.size
}
