/*
 * Shows the screen that ends a clean. It calls AdHelper to show a banner and an ad, animates a
 * container in, and fills three text views with fixed completion messages. The close icon calls
 * onBackPressed, so it leaves the screen the same way as the system back key.
 */
package com.app.ui.main.clean

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.base.ui.activity.BaseActivity2
import com.zs.scan.pointfun.R

import core.util.base.AdHelper.animateIn
import app.storage.DialogHelper.showDialog
import core.util.base.AdHelper
import core.util.base.ClickHelper

/**
 * 结果页
 */
class CleanResultActivity : BaseActivity2() {
    override fun getLayoutId(): Int {
        return R.layout.activity_clean_result
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        AdHelper.showBanner(this, findViewById<RelativeLayout>(R.id.qoxi))
        AdHelper.loadAd(this, false)
        // The dialog is posted to show 1000 ms after the view is set up, unless the screen has
        // been closed by then.
        Handler().postDelayed({ if (!isFinishing && !isDestroyed) showDialog(this) {} }, 1000)
        animateIn(this, findViewById<FrameLayout>(R.id.qduew_qgbte))
        findViewById<TextView>(R.id.rofkmbs).text = "清理垃圾完成"
        findViewById<TextView>(R.id.hfnb_mskeb).text = "清理完成"
        findViewById<TextView>(R.id.szktf_viyqwh).text = "养成清理习惯，可以让手机使用更久！"
        ClickHelper.setOnClick(findViewById<ImageView>(R.id.udcpmsu), object : ClickHelper.Listener() {
            override fun onClick() {
                onBackPressed()
            }
        })
    }
}
