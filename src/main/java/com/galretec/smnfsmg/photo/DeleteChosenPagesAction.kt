/*
 * Deletes the chosen pages of the open document and keeps the others in order. It then refreshes
 * the edit screen and saves the remaining pages.
 */
package com.galretec.smnfsmg.photo

import android.view.View
import app.util.common.ToastUtil
import com.zs.scan.pointfun.R

// 批量模式下删除选中的页面，并把剩下的页面存回文档
class DeleteChosenPagesAction(private val activity: PhotoEditActivity) : () -> Unit {

    override fun invoke() {
        val pages = activity.photo?.photos ?: return
        val left = ArrayList<String>()
        for (i in pages.indices) {
            // Page i counts as chosen when photoItems[i] is chosen. A page with no item at that
            // index is kept.
            if (activity.photoItems.getOrNull(i)?.isChoose != true) left.add(pages[i])
        }
        // Choosing no page, or every page, stops with a toast, so a document always keeps at least
        // one page.
        if (left.size == pages.size) {
            ToastUtil.show("请选择要删除的图片")
            return
        }
        if (left.isEmpty()) {
            ToastUtil.show("至少保留一张图片")
            return
        }
        // The document's pages are replaced before the views are rebuilt from them.
        activity.photo!!.photos = left
        activity.photoAdapter.キャここ취취지ャ취지(left)
        activity.resetPhotoViews()
        activity.findViewById<View>(R.id.eylsqyq_ziqlvh).visibility = if (activity.canAddPhoto()) View.VISIBLE else View.GONE
        activity.showLoading()
        activity.updateImages(left)
    }
}
