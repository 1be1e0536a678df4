/*
 * Shows the star list in a three-column grid and saves the tapped cell as the chosen star before
 * closing. initView sets the status bar, back button and adapter. A tap passes
 * DialogHelper.runOnActivity a block that stores the choice, refreshes the grid and finishes.
 */
package app.astro

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.util.PrefsStore
import app.util.common.StatusBarHelper
import app.storage.DialogHelper
import catalog.StarData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.base.ui.activity.BaseActivity2
import com.zs.scan.pointfun.R

class StarPickActivity : BaseActivity2() {
    override fun onPause() {
        super.onPause()
        // Runs on every pause, including the one caused by finish() after a pick or back.
        PrefsStore.put("isFirst", true)
    }
    override fun getLayoutId(): Int = R.layout.activity_star_pick
    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore.put("isFirst4", true)
        StatusBarHelper.setup(this, findViewById<RelativeLayout>(R.id.hmhgd_xmsgj))
        StatusBarHelper.setDark(this, true)
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener(::onBackClicked)

        val adapter = StarListAdapter()
        adapter.こ캔취지취こ지취 { a, v, p -> onItemClicked(a, v, p) }
        findViewById<RecyclerView>(R.id.cgjexl_xjfdp).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.cgjexl_xjfdp).adapter = adapter
        adapter.キャここ취취지ャ취지(StarData.stars)
    }
    fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        DialogHelper.runOnActivity(this) {
            // Stored as position + 1, so the first cell saves 1 and the adapter subtracts 1 again
            // to find it.
            PrefsStore.put("star_position", position + 1)
            // 刷新选中态
            adapter.notifyDataSetChanged()
            // finish comes last, after the choice is saved, so the saved value is already in place
            // when the screen closes.
            finish()
        }
    }
    fun onBackClicked(view: View) {
        // Closes without saving, so any earlier star_position stays as it was.
        finish()
    }
    override fun initData() {}
}
