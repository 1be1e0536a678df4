// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves.
// Holds one content view; pulling it down from its top starts a refresh, pulling it up from its
// bottom starts a load-more. The hidden-name members are the ones the project's code calls.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var enableRefresh = true
    private var enableLoadMore = false
    /**
     * This flag is only stored: nothing here loads more when a fling reaches the end, unlike the
     * library's auto load-more, which is on by default.
     */
    private var autoLoadMore = true
    private var headerHeight = 100f
    private var footerHeight = 100f
    private var downY = 0f
    private var dragging = false
    var isRefreshing = false
        private set
    var isLoading = false
        private set

    override val layout: ViewGroup get() = this

    fun setOnRefreshListener(listener: OnRefreshListener): SmartRefreshLayout {
        refreshListener = listener
        return this
    }

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener): SmartRefreshLayout {
        refreshListener = listener
        loadMoreListener = listener
        enableLoadMore = true
        return this
    }

    /** Sets the load-more listener. */
    fun 캔キ취취캔캔ャ(listener: OnLoadMoreListener): SmartRefreshLayout {
        loadMoreListener = listener
        enableLoadMore = true
        return this
    }

    /** Enables or disables pull-to-refresh. */
    fun キ캔지こ(enabled: Boolean): SmartRefreshLayout {
        enableRefresh = enabled
        return this
    }

    /** Enables or disables pull-up load-more. */
    fun こキ캔ャャ(enabled: Boolean): SmartRefreshLayout {
        enableLoadMore = enabled
        return this
    }

    /** Whether reaching the end by a fling also loads more. */
    fun 캔캔キキ캔캔취취(enabled: Boolean): SmartRefreshLayout {
        autoLoadMore = enabled
        return this
    }

    /** Header pull distance in dp that starts a refresh. */
    fun ャキキ취취캔취(dp: Float): SmartRefreshLayout {
        headerHeight = dp
        return this
    }

    /** Footer pull distance in dp that starts a load-more. */
    fun 캔취지취キャこャ취(dp: Float): SmartRefreshLayout {
        footerHeight = dp
        return this
    }

    /** Ends the refresh. */
    fun キこキ취취캔こ캔キ(): SmartRefreshLayout = finishRefresh()

    /** Ends the load-more. */
    fun 지こャこ지캔취キ캔(): SmartRefreshLayout = finishLoadMore()

    /**
     * The content snaps back at once with no delay or animation, whereas the library animates the
     * header closed.
     */
    override fun finishRefresh(): SmartRefreshLayout {
        isRefreshing = false
        content()?.translationY = 0f
        return this
    }

    override fun finishLoadMore(): SmartRefreshLayout {
        isLoading = false
        content()?.translationY = 0f
        return this
    }

    private fun content() = if (childCount > 0) getChildAt(0) else null

    private fun threshold(dp: Float) = Math.max(dp, 40f) * resources.displayMetrics.density / 2

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val child = content() ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.y; dragging = false }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                if (!isRefreshing && !isLoading &&
                    ((dy > 10 && enableRefresh && !child.canScrollVertically(-1)) ||
                        (dy < -10 && enableLoadMore && !child.canScrollVertically(1)))
                ) {
                    dragging = true
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = content() ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                // With no child taking the touch (an empty or hidden list), the pull starts here.
                if (!dragging) onInterceptTouchEvent(event)
                // Only the first child moves, by half the finger distance, and no header or footer
                // view is drawn, unlike the library, which shows its header and footer during a
                // pull.
                if (dragging) child.translationY = (event.y - downY) / 2
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                val dy = child.translationY
                if (dy >= threshold(headerHeight) && enableRefresh) {
                    isRefreshing = true
                    refreshListener?.onRefresh(this)
                } else if (-dy >= threshold(footerHeight) && enableLoadMore) {
                    isLoading = true
                    loadMoreListener?.onLoadMore(this)
                } else {
                    child.translationY = 0f
                }
            }
        }
        return true
    }
}
