// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
// the layout interface handed to refresh listeners.
package com.scwang.smartrefresh.layout.api

import android.view.ViewGroup

/**
 * Only three of the library interface's many members are declared.
 */
interface RefreshLayout {
    val layout: ViewGroup
    fun finishRefresh(): RefreshLayout
    fun finishLoadMore(): RefreshLayout
}
