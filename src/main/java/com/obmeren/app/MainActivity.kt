/*
 * Hosts five tab pages in one container, R.id.rytjkklbu, and switches between them by hiding and
 * showing fragments rather than replacing them. Each page is created the first time its tab is
 * chosen, added once and kept in a nullable field. Each later switch hides every page created so
 * far and shows the chosen one, all in one transaction. The isSelected flag of each tab's
 * LinearLayout records which tab is current: the top-level click handlers read it to ignore repeat
 * taps, resetTabStates clears it along with the text and icon styling, and each handler then marks
 * its own tab. Back must be pressed twice within two seconds to finish.
 */
package com.obmeren.app

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.astro.HoroscopeFragment
import app.bill.BillListFragment
import app.speedtest.SpeedTestFragment
import com.gyf.immersionbar.ImmersionBar
import com.base.ui.activity.BaseActivity2
import com.galretec.smnfsmg.photo.SettingsFragment
import com.galretec.smnfsmg.search.ScanHomeFragment
import com.zs.scan.pointfun.R

class MainActivity : BaseActivity2() {
    /**
     * Page fields stay null until their tab is first chosen. Nothing in this class clears them
     * once set, so each page is added to the container at most once per activity instance.
     */
    var firstFragment: SettingsFragment? = null
    var secondFragment: ScanHomeFragment? = null

    var thirdFragment: HoroscopeFragment? = null

    var fourthFragment: SpeedTestFragment? = null
    var fifthFragment: BillListFragment? = null
    /**
     * Written to and read back from the instance-state bundle under the key "last_position".
     */
    var lastPosition = 0

    override fun getLayoutId() = R.layout.activity_main_tabs

    override fun onInitViews() {
        // 这里可以根据需要加载数据
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // 记录启动时间
        val startTime = System.currentTimeMillis()

        // 只在需要时创建Fragment
        if (firstFragment == null) {
            // The page must exist before setupDefaultTab runs, because that method dereferences
            // this field with !! and would throw if it were still null.
            firstFragment = SettingsFragment()
        }
        
        // 设置默认Tab
        setupDefaultTab()
        
        // 设置点击监听器
        findViewById<LinearLayout>(R.id.rgvcz).setOnClickListener {
            onFirstTabClick(this, it)
        }
        findViewById<LinearLayout>(R.id.mbnesl_iybcfhz).setOnClickListener {
            onSecondTabClick(this, it)
        }
        // The third listener opens the fifth page (BillListFragment), and the last two open the
        // third and fourth pages, so the field numbering does not follow the order in which the
        // tabs are wired here.
        findViewById<LinearLayout>(R.id.rjfgsdk).setOnClickListener {
            onFifthTabClick(this, it)
        }
        findViewById<LinearLayout>(R.id.ccwxoz).setOnClickListener {
            onThirdTabClick(this, it)
        }
        findViewById<LinearLayout>(R.id.klgy).setOnClickListener {
            onFourthTabClick(this, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A recreate starts afresh on tab 1: the tab pages the fragment manager would restore
        // are never bound to the fields above, so they would stay shown under the new ones.
        super.onCreate(null)
    }

    // 公共方法用于点击事件访问
    fun resetTabStates() {
        // All five flags are cleared, so after any tab handler runs only its own tab stays
        // selected. Without this, an earlier tab would stay marked, and its early-return check
        // would ignore every later tap on it.
        findViewById<LinearLayout>(R.id.rgvcz).isSelected = false
        findViewById<LinearLayout>(R.id.mbnesl_iybcfhz).isSelected = false
        findViewById<LinearLayout>(R.id.rjfgsdk).isSelected = false
        findViewById<LinearLayout>(R.id.ccwxoz).isSelected = false
        findViewById<LinearLayout>(R.id.klgy).isSelected = false
        findViewById<TextView>(R.id.xwqseh).setTextColor(resources.getColor(R.color.main_tab_text_off))
        findViewById<TextView>(R.id.eluhj).setTextColor(resources.getColor(R.color.main_tab_text_off))
        findViewById<TextView>(R.id.dduz_ubszio).setTextColor(resources.getColor(R.color.main_tab_text_off))
        findViewById<TextView>(R.id.ejxxdvd).setTextColor(resources.getColor(R.color.main_tab_text_off))
        findViewById<TextView>(R.id.kgelabf).setTextColor(resources.getColor(R.color.main_tab_text_off))
        // Each icon is set back to a fixed drawable id. The handler for that tab sets a different
        // id when the tab is selected, so each tab's two ids must be changed together.
        findViewById<ImageView>(R.id.zdbvb).setImageResource(2131493124)
        findViewById<ImageView>(R.id.wdrfp_ulnsypx).setImageResource(2131492990)
        findViewById<ImageView>(R.id.lokqi).setImageResource(2131493036)
        findViewById<ImageView>(R.id.graoar_xsaica).setImageResource(2131493168)
        findViewById<ImageView>(R.id.kgsnxny).setImageResource(2131493033)
    }

    fun setupDefaultTab() {

        // 状态栏使用深色图标
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // 默认选中第一个tab
        val transaction = supportFragmentManager.beginTransaction()
        // No other page exists yet, so nothing needs hiding. commit only schedules the
        // transaction, so the page is attached after this method returns.
        transaction.add(R.id.rytjkklbu, firstFragment!!).commit()
        findViewById<TextView>(R.id.xwqseh).setTextColor(getResources().getColor(R.color.main_tab_text_on))
        findViewById<ImageView>(R.id.zdbvb).setImageResource(2131492867)
        // Marking the first tab selected makes an immediate tap on it a no-op in onFirstTabClick.
        findViewById<LinearLayout>(R.id.rgvcz).isSelected = true
    }

    fun hideAllFragments(transaction: FragmentTransaction) {
        // Pages whose field is still null are skipped. Nothing is committed here: the caller adds
        // or shows its own page in the same transaction and commits once, so the hide and the show
        // take effect together.
        firstFragment?.let { transaction.hide(it) }
        secondFragment?.let { transaction.hide(it) }
        fifthFragment?.let { transaction.hide(it) }
        thirdFragment?.let { transaction.hide(it) }
        fourthFragment?.let { transaction.hide(it) }
    }

    var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // For example, with lastBackPressTime at 0, a press at 10000 ms gives 10000 > 2000, so a
        // toast shows and the timer becomes 10000. A press at 11500 gives 1500 and finishes. A
        // press at 12500 instead gives 2500 and shows the toast again. A gap of exactly 2000 ms
        // also finishes.
        if (currentTime - lastBackPressTime > 2000) { // 2秒内未按第二次，显示提示
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            // 第二次按返回键，退出应用
            finish()
        }
    }

    /**
     * 所有定时任务回收
     */
    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message posted to this handler, so none
        // of them run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    /**
     * The handler is created when the activity is constructed, so it is bound to the looper of the
     * thread that builds the activity.
     */
    val handler: Handler = Handler()

}

/**
 * Every tab handler keeps the same order: return if the tab is already current, reset all tab
 * styling, hide every created page, then either create and add or show its own page, style its own
 * tab and commit.
 */
private fun onFirstTabClick(activity: MainActivity, it: android.view.View) {
    if (activity.findViewById<LinearLayout>(R.id.rgvcz).isSelected) {
        return // 如果已经选中，不做处理
    }
    val transaction = activity.supportFragmentManager.beginTransaction()
    activity.resetTabStates()
    activity.hideAllFragments(transaction)
    if (activity.firstFragment == null) {
        // 如果首页Fragment未初始化，则初始化
        activity.firstFragment = SettingsFragment()
        // The new page is added rather than shown so that it is attached once. Later visits take
        // the show branch because the field is now set.
        transaction.add(R.id.rytjkklbu, activity.firstFragment!!)
    } else {
        transaction.show(activity.firstFragment!!)
    }
    activity.findViewById<TextView>(R.id.xwqseh).setTextColor(activity.getResources().getColor(R.color.main_tab_text_on))
    activity.findViewById<ImageView>(R.id.zdbvb).setImageResource(2131492867)
    activity.findViewById<LinearLayout>(R.id.rgvcz).isSelected = true
    transaction.commit()
}

private fun onSecondTabClick(activity: MainActivity, it: android.view.View) {
    if (activity.findViewById<LinearLayout>(R.id.mbnesl_iybcfhz).isSelected) {
        return // 如果已经选中，不做处理
    }
    val transaction = activity.supportFragmentManager.beginTransaction()
    activity.resetTabStates()
    activity.hideAllFragments(transaction)
    if (activity.secondFragment == null) {
        // 如果第二个Fragment未初始化，则初始化
        activity.secondFragment = ScanHomeFragment()
        transaction.add(R.id.rytjkklbu, activity.secondFragment!!)
    } else {
        transaction.show(activity.secondFragment!!)
    }
    activity.findViewById<TextView>(R.id.eluhj).setTextColor(activity.getResources().getColor(R.color.main_tab_text_on))
    // Each handler's selected icon id must stay paired with the id that resetTabStates restores
    // for the same ImageView.
    activity.findViewById<ImageView>(R.id.wdrfp_ulnsypx).setImageResource(2131492873)
    activity.findViewById<LinearLayout>(R.id.mbnesl_iybcfhz).isSelected = true
    transaction.commit()
}

private fun onThirdTabClick(activity: MainActivity, it: android.view.View) {
    if (activity.findViewById<LinearLayout>(R.id.ccwxoz).isSelected) {
        return // 如果已经选中，不做处理
    }
    val transaction = activity.supportFragmentManager.beginTransaction()
    activity.resetTabStates()
    activity.hideAllFragments(transaction)
    if (activity.thirdFragment == null) {

        activity.thirdFragment = HoroscopeFragment() // 星座
        transaction.add(R.id.rytjkklbu, activity.thirdFragment!!)
    } else {
        transaction.show(activity.thirdFragment!!)
    }
    activity.findViewById<TextView>(R.id.ejxxdvd).setTextColor(activity.getResources().getColor(R.color.main_tab_text_on))
    activity.findViewById<ImageView>(R.id.graoar_xsaica).setImageResource(2131492989)
    activity.findViewById<LinearLayout>(R.id.ccwxoz).isSelected = true
    transaction.commit()
}

private fun onFourthTabClick(activity: MainActivity, it: android.view.View) {
    if (activity.findViewById<LinearLayout>(R.id.klgy).isSelected) {
        return // 如果已经选中，不做处理
    }
    val transaction = activity.supportFragmentManager.beginTransaction()
    activity.resetTabStates()
    activity.hideAllFragments(transaction)
    if (activity.fourthFragment == null) {
        activity.fourthFragment = SpeedTestFragment()
        transaction.add(R.id.rytjkklbu, activity.fourthFragment!!)
    } else {
        transaction.show(activity.fourthFragment!!)
    }
    activity.findViewById<TextView>(R.id.kgelabf).setTextColor(activity.getResources().getColor(R.color.main_tab_text_on))
    activity.findViewById<ImageView>(R.id.kgsnxny).setImageResource(2131492923)
    activity.findViewById<LinearLayout>(R.id.klgy).isSelected = true
    transaction.commit()
}

private fun onFifthTabClick(activity: MainActivity, it: android.view.View) {
    if (activity.findViewById<LinearLayout>(R.id.rjfgsdk).isSelected) {
        return // 如果已经选中，不做处理
    }
    val transaction = activity.supportFragmentManager.beginTransaction()
    activity.resetTabStates()
    activity.hideAllFragments(transaction)
    // This follows the same pattern for BillListFragment, which setupViews wires to the
    // R.id.rjfgsdk tab.
    if (activity.fifthFragment == null) {
        activity.fifthFragment = BillListFragment()
        transaction.add(R.id.rytjkklbu, activity.fifthFragment!!)
    } else {
        transaction.show(activity.fifthFragment!!)
    }
    activity.findViewById<TextView>(R.id.dduz_ubszio).setTextColor(activity.getResources().getColor(R.color.main_tab_text_on))
    activity.findViewById<ImageView>(R.id.lokqi).setImageResource(2131493110)
    activity.findViewById<LinearLayout>(R.id.rjfgsdk).isSelected = true
    transaction.commit()
}
