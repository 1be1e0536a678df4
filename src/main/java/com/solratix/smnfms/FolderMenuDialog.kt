/*
 * Shows a sheet-style dialog with a title, an item count read from a JSON list of size entries, a
 * close button and three options. When the base class reports the view ready, setupViews wires the
 * clicks and binds the constructor's title and size, and updateContent can rebind them later. Each
 * option passes its position 0, 1 or 2 to the registered listener without closing the dialog.
 * Views come from a per-id cache that is emptied when the view is destroyed.
 */
package com.solratix.smnfms

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zs.scan.pointfun.R
import app.storage.SizeItem

// The defaults give the no-argument constructor the fragment manager rebuilds it with.
class FolderMenuDialog(mContext: Context? = null, private var title: String = "", private var size: String = "") :
    BaseDialogFragment() {

    /**
     * Set through setListener; while it is null, option clicks do nothing.
     */
    private var listener: OptionListener? = null
    private val viewCache = mutableMapOf<Int, View>() // View 缓存

    interface OptionListener {
        fun onSelected(index: Int)
    }

    override val layoutResId: Int = R.layout.dialog_size_picker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FilesSheetDialog)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        getViewById<TextView>(R.id.ikucplq)!!.setOnClickListener { onCloseClick(it) }
        bindContent(title, size)
        // 第一项
        getViewById<TextView>(R.id.holpb)!!.setOnClickListener { onFirstOptionClick(it) }
        // 第二项
        getViewById<TextView>(R.id.pjru)!!.setOnClickListener { onSecondOptionClick(it) }
        // 第三项
        getViewById<TextView>(R.id.iagfz_guli)!!.setOnClickListener { onThirdOptionClick(it) }
    }

    fun updateContent(title: String, size: String) {
        bindContent(title, size)
    }

    /**
     * The title and count are written only when the title view exists. For example, a size holding
     * three JSON objects sets the count text to "3项", while input that Gson parses to null leaves
     * the previous count in place.
     */
    fun bindContent(title: String, size: String){
        getViewById<TextView>(R.id.emra_kvcp)?.let { tv ->
            tv.text = title

            // 使用 Gson 解析 size
            val type = object : TypeToken<List<SizeItem>>() {}.type
            val sizeList: List<SizeItem>? = Gson().fromJson(size, type)
            // 数据不为空时显示条目数
            if (sizeList != null) {
                getViewById<TextView>(R.id.imblke_rzta)!!.let {
                    it.text = "${sizeList.size}项"
                }
            }
        }
    }

    private fun onFirstOptionClick(view: View) {
        listener?.onSelected(0)
    }

    private fun onSecondOptionClick(view: View) {
        listener?.onSelected(1)
    }

    private fun onThirdOptionClick(view: View) {
        listener?.onSelected(2)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    fun setListener(listener: OptionListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops views from the old hierarchy being handed out after the view is
        // recreated.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 通用 View 缓存获取方法
     */
    fun <T : View> getViewById(id: Int): T? {
        return viewCache.getOrPut(id) {
            // getOrPut is inline, so this return leaves getViewById with null before anything is
            // stored, and a view that was missing is looked up again on the next call.
            view?.findViewById<T>(id) ?: return null
        } as T
    }
}
