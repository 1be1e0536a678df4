/*
 * Shows one month's bills at a time as a swipeable list, with that month's expense and income
 * totals, and moves between months stored under "billInfoList" in BillStore. setupViews sets
 * currentMonth to the present month and calls loadBills. loadBills finds the stored bill whose
 * month matches and passes its summary to updateSummary, which turns the days into the flat
 * billItems list behind BillAdapter. The two refresh-layout handlers in initListeners change
 * currentMonth and set isLoading or needReload before reloading, and updateSummary reads those
 * flags to pick a slide-in animation. The dialogs opened here get this fragment, so they can work
 * on billItems and the reload methods.
 */
package app.bill

import android.content.Intent
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.source.local.bill.book.model.BillItem
import app.data.source.local.bill.book.model.BillSummary
import app.data.source.local.bill.book.store.BillStore
import app.storage.DialogHelper
import app.util.common.StatusBarHelper
import app.storage.util.PrefsStore
import app.util.common.ClickUtil
import com.app.base.ui.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zs.scan.pointfun.R
import java.text.SimpleDateFormat
import java.util.Calendar

class BillListFragment : BaseFragment() {

    /**
     * Created in setupViews; initListeners dereferences it with !!, so it throws if listeners are
     * bound before the views are set up.
     */
    private var billAdapter: BillAdapter? = null
    /**
     * Set true only by pull-to-refresh, which makes updateSummary slide the list down from above.
     */
    var isLoading = false
    /**
     * Set true only by the second refresh-layout handler, which makes updateSummary slide the list
     * up from near the bottom of the screen.
     */
    var needReload = false
    /**
     * The adapter's backing list, holding day headers and their detail rows in display order.
     * Swipe-menu positions index it directly, so rows and entries must stay one-to-one.
     */
    val billItems = mutableListOf<BillItem>()
    /**
     * Month in "yyyy-MM" form, matched by plain string equality against each stored bill's month.
     */
    var currentMonth = ""
    /**
     * Set to the month before and after in setupViews, then replaced by the summary's own values,
     * or "", on every updateSummary.
     */
    private var lastMonth = ""
    private var nextMonth = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_bill_list
    }

    override fun setupViews() {
        // Setting this flag makes the next onResume show the guide.
        PrefsStore.putBoolean("isFirst4", true)
        val act = requireActivity()
        val statusBar = requireView().findViewById<RelativeLayout>(R.id.jlxy)
        StatusBarHelper.setup(act, statusBar)
        val c0 = Calendar.getInstance()
        val s = SimpleDateFormat("yyyy-MM")
        currentMonth = s.format(c0.time)
        // Splitting "yyyy-MM" on "-" gives the year at index 0 and the two-digit month at index 1
        // for the two header labels.
        val split = currentMonth.split("-")
        requireView().findViewById<TextView>(R.id.smml).text = split[0]
        requireView().findViewById<TextView>(R.id.exxjzn_jcglnuz).text = split[1]
        val c = Calendar.getInstance()
        c.add(Calendar.MONTH,-1)
        lastMonth = s.format(c.time)
        val c1 = Calendar.getInstance()
        c1.add(Calendar.MONTH,+1)
        nextMonth = s.format(c1.time)
        Log.d("hahah",lastMonth+"...."+nextMonth)
        val billListLayoutManager = LinearLayoutManager(activity)
        billListLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).layoutManager = billListLayoutManager
        // Adds a single right-side item, 67dp wide and full row height, to every row, header rows
        // included.
        requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).setSwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val swipeRightMenuItem = SwipeMenuItem(activity)
            swipeRightMenuItem.setBackgroundColor(resources.getColor(R.color.bill_delete_bg))
            swipeRightMenuItem.setText("删除")
            swipeRightMenuItem.setTextColor(resources.getColor(R.color.bill_text))
            swipeRightMenuItem.setWidth(dpToPx(67f))
            swipeRightMenuItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(swipeRightMenuItem)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            MobclickAgent.onEvent(activity,"deleteBill")
            // Position comes straight from the swipe list, so it assumes there are no extra
            // adapter rows ahead of billItems.
            val item = billItems.get(position)
            DialogHelper.showDialog(requireActivity(), BillSummaryAction(item,this@BillListFragment))
        }
        billAdapter = BillAdapter(billItems)
        requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).setAdapter(billAdapter)
        // isLoading and needReload are both still false here, so the first load shows no
        // animation.
        loadBills()
    }

    /**
     * Compares only year and month and is strict, so equal months give false. For example, a
     * year-month one month ahead of the first argument returns true. Unparsable input is caught
     * and gives false, so that bill is skipped by the month searches.
     */
    fun isMonthBefore(nowDate: String,compareDate: String):Boolean{
        val format = SimpleDateFormat("yyyy-MM")
        return try {
            val d1 = format.parse(nowDate)
            val d2 = format.parse(compareDate)
            d1.before(d2)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 67dp gives 100.5 +
     * 0.5 = 101.0, which is 101 px. It uses system resources, not the fragment's.
     */
    fun dpToPx(dp: Float): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Rebuilds the screen for currentMonth from storage. Every matching bill is passed to
     * updateSummary, which clears billItems first, so with duplicates the last match wins. A match
     * with a null summary throws at !!.
     */
    fun loadBills() {
        var monthFound = false
        val bills = BillStore.instance().getList("billInfoList")
        if (bills != null) {
            for (bill in bills) {
                if (bill.month == currentMonth) {
                    val summary = bill.billSummary
                    updateSummary(summary!!)
                    monthFound = true
                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.nqzyp_yqirw).text = "0"
            requireView().findViewById<TextView>(R.id.rgsa_jmglza).text = "0"
        }
        // Covers both no list and no bill for this month: it hides the list, shows the
        // yitxhys_qfan placeholder and zeroes both totals.
        if (!monthFound) {
            requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).removeAllViews()
            requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yitxhys_qfan).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.nqzyp_yqirw).text = "0"
            requireView().findViewById<TextView>(R.id.rgsa_jmglza).text = "0"
        }
        // The refresh and month-change handlers also end every branch with these same two calls.
        requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).지こャこ지캔취キ캔()
        requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キこキ취취캔こ캔キ()
    }

    /**
     * Clears and refills billItems from data, sets both totals and the neighbouring months, and
     * chooses list or placeholder visibility. It then animates only if one of the two flags is
     * set. data.days must not be null.
     */
    fun updateSummary(data: BillSummary) {
        billItems.clear()
        requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).removeAllViews()
        val expenseText = data.expense.toString()
        // A zero amount that prints as "0.0" or "0.00" is shown as "0"; any other value keeps its
        // printed form.
        var expenseLabel = if(expenseText == "0.0" || expenseText == "0.00") "0" else expenseText
        requireView().findViewById<TextView>(R.id.nqzyp_yqirw).text = expenseLabel
        // Font size steps down with printed length: over 10 characters gives 16, 9–10 gives 19,
        // and up to 8 gives 25. An amount printing as "12345.678" (9 characters) gets 19.
        if(data.expense.toString().length>10){
            requireView().findViewById<TextView>(R.id.nqzyp_yqirw).textSize = 16f
        }else if(data.expense.toString().length>8){
            requireView().findViewById<TextView>(R.id.nqzyp_yqirw).textSize = 19f
        }else{
            requireView().findViewById<TextView>(R.id.nqzyp_yqirw).textSize = 25f
        }
        val incomeText = data.income.toString()
        val incomeLabel = if(incomeText == "0.0" || incomeText == "0.00") "0" else incomeText
        requireView().findViewById<TextView>(R.id.rgsa_jmglza).text = incomeLabel
        if(data.income.toString().length>10){
            requireView().findViewById<TextView>(R.id.rgsa_jmglza).textSize = 16f
        }else if(data.income.toString().length>8){
            requireView().findViewById<TextView>(R.id.rgsa_jmglza).textSize = 19f
        }else{
            requireView().findViewById<TextView>(R.id.rgsa_jmglza).textSize = 25f
        }
        if(data.lastMonth.isNullOrEmpty()){
            lastMonth = ""
        }else{
            lastMonth = data.lastMonth.toString()
        }
        if(data.nextMonth.isNullOrEmpty()){
            nextMonth = ""
        }else{
            nextMonth = data.nextMonth.toString()
        }
        // Flattens days into rows: a header BillItem(true, day) followed by one BillItem per
        // detail. Two days with 3 and 0 details give 5 rows: header, 3 details, header.
        val days = data.days!!
        if (days.isNotEmpty()) {
            for (day in days) {
                val daySummary = BillItem(true, day)
                billItems.add(daySummary)
                val details = day.details
                if (details != null && details.isNotEmpty()) {
                    for (detail in details) {
                        val dayDetail = BillItem(detail)
                        billItems.add(dayDetail)
                    }
                }
            }
        }
        if(billItems.size>0){
            requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yitxhys_qfan).visibility = View.GONE
        }else{
            requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yitxhys_qfan).visibility = View.VISIBLE
        }
        // billItems was changed in place, so the adapter sees the new rows through this
        // notification alone.
        billAdapter!!.notifyDataSetChanged()
        requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).measure(0, 0)
        requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).measuredHeight
        val displayMetrics = DisplayMetrics()
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        var screenHeight = displayMetrics.heightPixels
        // Pull-to-refresh path: the four refresh-layout calls take false/0 before the slide and
        // get true/100 back in onAnimationEnd.
        if(isLoading){
            requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キ캔지こ(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).こキ캔ャャ(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).ャキキ취취캔취(0F)
            requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).캔취지취キャこャ취(0F)
            //表单动画
            var translateX = 0F
            var toX = 0F
            // Starts 1000 px above the list's resting place and slides down to it over 400 ms.
            // Fill-after keeps the end position.
            var fromY = -1000f
            var toY = 0F
            val animation = TranslateAnimation(translateX, toX, fromY, toY)
            animation.setDuration(400)
            animation.setFillEnabled(true)
            animation.setFillAfter(true)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キ캔지こ(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).こキ캔ャャ(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).ャキキ취취캔취(100f)
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).캔취지취キャこャ취(100f)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).setAnimation(animation)
            animation.startNow() // 开始动画，使用 startNow() 方法立即启动
            requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).scrollToPosition(0)
        }
        // Here fromY is the screen height minus 300 px, so on a 2400 px screen the list starts
        // 2100 px lower and slides up. Only two refresh-layout calls are disabled and re-enabled
        // around it.
        if(needReload){
            requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キ캔지こ(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).こキ캔ャャ(false)
            screenHeight = screenHeight-300
            //表单动画
            var translateX = 0f
            var toX = 0f
            var fromY = screenHeight.toFloat()
            var toY = 0f
            var animation = TranslateAnimation(translateX, toX, fromY, toY)
            animation.setDuration(400)
            animation.setFillEnabled(true)
            animation.setFillAfter(true)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).こキ캔ャャ(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キ캔지こ(true)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).setAnimation(animation)
            animation.startNow() // 开始动画，使用 startNow() 方法立即启动
            requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).scrollToPosition(0)
        }
    }

    override fun initListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Moves to a later month: the first bill in stored list order whose month is after
            // currentMonth. The store's order, not date nearness, decides which later month is
            // picked. With none, currentMonth stays as it is.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //下拉刷新逻辑
                DialogHelper.showDialog(requireActivity(), NoOpAction)
                // Set before loadBills so updateSummary plays the downward slide.
                isLoading = true
                needReload = false
                var laterMonth = ""
                var found = false
                val bills = BillStore.instance().getList("billInfoList")
                if (bills != null) {
                    for (bill in bills) {
                        if(laterMonth == "" && currentMonth != bill.month){
                            //不是当前月份，查找当前月份之后的第一个月份
                            if(!found){
                                if(isMonthBefore(currentMonth,bill.month)){
                                    laterMonth = bill.month
                                    found = true
                                }
                            }
                        }
                    }
                    if(laterMonth.length>0){
                        currentMonth = laterMonth
                        val split = currentMonth.split("-")
                        requireView().findViewById<TextView>(R.id.smml).text = split[0]
                        requireView().findViewById<TextView>(R.id.exxjzn_jcglnuz).text = split[1]
                        loadBills()
                    }else{
                        requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).지こャこ지캔취キ캔()
                        requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キこキ취취캔こ캔キ()
                    }
                }else{
                    requireView().findViewById<TextView>(R.id.nqzyp_yqirw).text = "0"
                    requireView().findViewById<TextView>(R.id.rgsa_jmglza).text = "0"
                    requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.yitxhys_qfan).visibility = View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).지こャこ지캔취キ캔()
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キこキ취취캔こ캔キ()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).캔캔キキ캔캔취취(false)
        // Moves to an earlier month. The loop keeps overwriting earlierMonth, so the last earlier
        // month in stored list order wins. needReload makes updateSummary play the upward slide.
        requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).캔キ취취캔캔ャ {
            isLoading = false
            needReload = true
            val bills = BillStore.instance().getList("billInfoList")
            var earlierMonth = currentMonth
            if (bills != null) {
                for (bill in bills) {
                    //查找当前月份之前的月份
                    if(currentMonth != bill.month && isMonthBefore(bill.month,currentMonth)){
                        earlierMonth = bill.month
                    }
                }
                // earlierMonth starts as currentMonth, so this branch is taken whenever currentMonth is
                // non-empty; with no earlier month the same month is simply reloaded.
                if(earlierMonth.length>0){
                    currentMonth = earlierMonth
                    val split = currentMonth.split("-")
                    requireView().findViewById<TextView>(R.id.smml).text = split[0]
                    requireView().findViewById<TextView>(R.id.exxjzn_jcglnuz).text = split[1]
                    loadBills()
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).지こャこ지캔취キ캔()
                    requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キこキ취취캔こ캔キ()
                }
            }else{
                requireView().findViewById<TextView>(R.id.nqzyp_yqirw).text = "0"
                requireView().findViewById<TextView>(R.id.rgsa_jmglza).text = "0"
                requireView().findViewById<SwipeRecyclerView>(R.id.qixzvu).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.yitxhys_qfan).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).지こャこ지캔취キ캔()
                requireView().findViewById<SmartRefreshLayout>(R.id.uzewwfb_nodnydc).キこキ취취캔こ캔キ()
            }
        }
        billAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only taps on the iquwjd_dmyzkjob child view open the options dialog. The
                // position is passed through to BillItemClickAction.
                if (view.id == R.id.iquwjd_dmyzkjob) {
                    DialogHelper.showOptions(requireActivity(), BillItemClickAction(this@BillListFragment,position))
                }
            }
        })
        // etxrpq_dvjv opens the bill edit dialog, and lpsoka_prkdd below opens the month picker;
        // both use ClickUtil.bind.
        ClickUtil.bind(requireView().findViewById<ImageView>(R.id.etxrpq_dvjv), object : ClickUtil.ClickAction {
            override fun onClick() {
                DialogHelper.showDialog(requireActivity(), OpenBillEditAction(this@BillListFragment))
            }
        })
        ClickUtil.bind(requireView().findViewById<LinearLayout>(R.id.lpsoka_prkdd), object : ClickUtil.ClickAction {
            override fun onClick() {
                DialogHelper.showDialog(requireActivity(), MonthPickerAction(this@BillListFragment))
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // Request 100 reloads the current month with both flags cleared, so the list updates
            // without animation. Other request codes are ignored.
            100 -> {
                isLoading = false
                needReload = false
                loadBills()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val isFirst4 = PrefsStore.getBoolean("isFirst4")
        // The flag is cleared after the guide is shown over satmms. Because setupViews sets it
        // true again, the guide shows on the first resume after each view setup.
        if(isFirst4){
            PrefsStore.putBoolean("isFirst4", false)
            DialogHelper.showGuide(requireActivity(), requireView().findViewById<FrameLayout>(R.id.satmms))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
