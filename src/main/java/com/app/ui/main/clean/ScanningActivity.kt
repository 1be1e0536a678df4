/*
 * Runs a 3500 ms counter animation in MB and then opens CleanResultActivity. After the same delay
 * it calls showAdThen, and its callback starts CleanResultActivity and finishes this screen. The
 * handler field holds that delayed task, and onDestroy clears it.
 */
package com.app.ui.main.clean

import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout

import com.base.ui.activity.BaseActivity2
import com.common.widget.CountTextView
import com.umeng.analytics.MobclickAgent
import com.zs.scan.pointfun.R

import core.ext.base.randomBetween
import core.util.base.AdHelper.showAdThen
import core.util.base.AdHelper
import org.jetbrains.anko.startActivity

/**
 * 扫描页
 */
class ScanningActivity : BaseActivity2() {
    /**
     * Shared by initData, which posts the delayed hand-off, and onDestroy, which cancels it.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_scanning
    }

    override fun initView(savedInstanceState: Bundle?) {
        AdHelper.showBanner(this, findViewById<RelativeLayout>(R.id.hmhgd_xmsgj))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, so the hand-off does not run
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Defaults to false, so initData skips the analytics event unless this is set to true before
     * initData runs.
     */
    var eventEnabled = false
    override fun initData() {
        if (eventEnabled) {
            MobclickAgent.onEvent(this, "bdcs_course")
        }
        findViewById<CountTextView>(R.id.sgfx).setDuration(3500)
        findViewById<CountTextView>(R.id.sgfx).animateTo(
            (randomBetween(400, 600)).toString(),
            "0"
        )
        findViewById<CountTextView>(R.id.sgfx).setPostfixString("MB")
        // This delay matches the counter's duration, so the ad and navigation begin when the count
        // ends.
        handler.postDelayed({
            showAdThen(this) {
                startActivity<CleanResultActivity>()
                finish()
            }
        }, 3500)
    }
}
