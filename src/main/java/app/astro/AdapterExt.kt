package app.astro

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** Registers the item-click block of the adapter. */
fun BaseQuickAdapter<*, *>.こ캔취지취こ지취(block: (BaseQuickAdapter<*, *>, View, Int) -> Unit) =
    setOnItemClickListener { adapter, view, position -> block(adapter, view, position) }

/** Replaces the adapter's data with [list]. */
fun <T> BaseQuickAdapter<T, *>.キャここ취취지ャ취지(list: Collection<T>) = setList(list)
