/*
 * Creates or edits one income or expense bill on a screen that has its own numeric keypad.
 * initView selects the expense tab and today's date, and when appendMode is 2 it fills the amount,
 * remark, date, tab and checked category from intent extras. initListener connects the category
 * groups, date view and keys to the handlers here. Those handlers share state through entryType,
 * checkedTypeId, categoryName and selectedDate, and they build the amount as text in
 * llyvbi_pxmhjj, one operand and one operator at a time. saveBill then adds that amount to a
 * BillBean's totals and to a matching or newly inserted day entry.
 */
package app.bill

import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.storage.DialogHelper
import com.base.ui.activity.BaseActivity2
import app.util.common.ClickUtil
import app.util.common.TimeUtil
import app.util.common.StatusBarHelper
import app.storage.util.PrefsStore
import com.data.local.db.bill.model.bean.BillBean
import com.picker.view.builder.DatePicker
import com.picker.view.listener.DateSelectListener
import com.umeng.analytics.MobclickAgent
import com.zs.scan.pointfun.R
import widget.CheckableRadioGroup
import widget.CustomEditText
import widget.KeyboardAssistant
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Bill create/edit screen with a custom numeric keypad.
 * Supports both new bill creation (appendMode=1) and editing existing bills (appendMode=2).
 */
class BillEditActivity : BaseActivity2() {

    /**
     * 1 means create and 2 means edit, read from the "isAppend" extra. The value 2 makes the first
     * digit or dot press replace the stored amount, and it stops the tab handlers from resetting
     * the form.
     */
    var appendMode = 1
    /**
     * Read from the "billId" extra in initView, and 0 when the extra is absent.
     */
    var billId = 0L
    /**
     * Read from the "dailyBillId" extra only in edit mode, and 0 otherwise.
     */
    var dailyBillId = 0L
    /**
     * Date in yyyy-MM-dd form. It starts as today, becomes the "billDate" extra in edit mode and
     * is replaced by the date picker. saveBill asserts it is non-null and splits it on '-'.
     */
    var selectedDate: String? = null
    /**
     * Written by both category listeners, which store an empty string for an unmatched id, and in
     * edit mode by the "billName" extra. saveBill asserts it is non-null when it builds an item.
     */
    var categoryName: String? = null
    /**
     * Resource id of the checked category button, or -1 when none is checked. The tab handlers use
     * it to uncheck the previous button.
     */
    var checkedTypeId = -1
    /**
     * 1 for income and 2 for expense. saveBill chooses which totals receive the amount from it,
     * and each new item's typeId and typeName follow it.
     */
    var entryType = 2
    /**
     * In edit mode the amount starts as the stored value. The first keypad press replaces that
     * value instead of appending to it, and later presses append as usual. An operator or
     * backspace pressed first works on the stored value, so the digits after it append.
     */
    private var firstInput = true
    /**
     * Display height in pixels, set in initView. Half of it is the scroll step for categories in
     * the middle of the expense list, e.g. a 2000-pixel display scrolls 1000 pixels.
     */
    var screenHeight = 0
    /**
     * Overwritten only when the "chooseMonth" extra is present, so it stays null otherwise.
     */
    var chooseMonth: String? = null
    /**
     * The "billDate" extra, kept apart from selectedDate, which the picker can change later.
     */
    var originalDate: String? = null

    override fun getLayoutId() = R.layout.activity_bill_edit

    /**
     * The tab set-up and today's date are applied first, and the edit-mode block then overrides
     * part of them. For example, it hides one tab header and replaces the date, so the order of
     * these two stages matters.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val root = findViewById<RelativeLayout>(R.id.emfatq)
        StatusBarHelper.applyTo(this, root)
        // Reacts only while the uxtwti panel is visible. hideMenu true hides the mgjlk row and
        // shows the remark cursor, and false restores the row and hides the cursor.
        KeyboardAssistant.assistActivity(this, true, object : KeyboardAssistant.OnChangeListener {
            override fun showChange(hideMenu: Boolean) {
                if (findViewById<LinearLayout>(R.id.uxtwti).visibility == View.VISIBLE) {
                    if (hideMenu) {
                        findViewById<LinearLayout>(R.id.mgjlk).visibility = View.GONE
                        findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).isCursorVisible = true
                    } else {
                        findViewById<LinearLayout>(R.id.mgjlk).visibility = View.VISIBLE
                        findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).isCursorVisible = false
                    }
                }
            }
        })
        // heightPixels of the default display is kept in screenHeight for the half-screen scroll
        // steps used later.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        screenHeight = dm.heightPixels

        // Tab style
        findViewById<View>(R.id.fdddm).visibility = View.VISIBLE
        findViewById<View>(R.id.vaqq).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.rgsa_jmglza).typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.nqzyp_yqirw).typeface = Typeface.DEFAULT
        // At start only the expense group npixj_ucsh is shown. The income group jgxp_ucvvfya stays
        // gone until the income tab or an edited income bill selects it.
        findViewById<CheckableRadioGroup>(R.id.npixj_ucsh).visibility = View.VISIBLE
        findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya).visibility = View.GONE
        // The uxtwti panel stays hidden until a category is checked, either by a group listener or
        // by the edit block below.
        findViewById<LinearLayout>(R.id.uxtwti).visibility = View.GONE

        // Today is formatted with the default locale and time zone, then shown in xhzo and stored
        // in selectedDate, so the view and the field start in agreement.
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        findViewById<TextView>(R.id.xhzo).text = sdf.format(calendar.time)
        selectedDate = sdf.format(calendar.time)

        // Load edit data from intent
        appendMode = intent.getIntExtra("isAppend", 1)
        billId = intent.getLongExtra("billId", 0L)
        val billDateId = intent.getLongExtra("billDateId", 0L)

        // Edit mode: the amount, date, remark, type and category all come from extras, and a
        // missing string extra leaves a null in the matching field.
        if (appendMode == 2) {
            intent.getStringExtra("chooseMonth")?.let { chooseMonth = it }
            categoryName = intent.getStringExtra("billName")
            val amount = intent.getStringExtra("billAmount")
            // The stored amount is shown unchanged, and firstInput later decides whether the first
            // key press replaces it.
            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = amount
            originalDate = intent.getStringExtra("billDate")
            selectedDate = originalDate
            findViewById<TextView>(R.id.xhzo).text = selectedDate
            val remarks = intent.getStringExtra("remarks")
            findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).setText(remarks)
            val billTypeName = intent.getStringExtra("billTypeName")
            dailyBillId = intent.getLongExtra("dailyBillId", 0L)

            // A billTypeName that starts with "支出" selects the expense layout. Any other value,
            // including null, selects income.
            if (billTypeName?.startsWith("支出") == true) {
                entryType = 2
                // The income header bzipg_thhtojt is hidden, so an edited expense cannot be
                // switched to the other tab. The income branch hides ulaxhia the same way.
                findViewById<LinearLayout>(R.id.bzipg_thhtojt).visibility = View.GONE
                findViewById<View>(R.id.fdddm).visibility = View.GONE
                findViewById<View>(R.id.vaqq).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.rgsa_jmglza).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.nqzyp_yqirw).typeface = Typeface.DEFAULT
                findViewById<CheckableRadioGroup>(R.id.npixj_ucsh).visibility = View.VISIBLE
                findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya).visibility = View.GONE

                // Categories near the bottom of the list scroll the page so the checked button is visible
                val categoryId = when (categoryName) {
                    "亲友" -> { scrollToBottom(); R.id.bill_exp_friends }
                    "书籍" -> { scrollToBottom(); R.id.bill_exp_books }
                    "住房" -> R.id.bill_exp_housing
                    "交通" -> R.id.bill_exp_transport
                    "其他" -> { scrollToBottom(); R.id.bill_exp_other }
                    "办公" -> { scrollToBottom(); R.id.bill_exp_office }
                    "医疗" -> { scrollToBottom(); R.id.bill_exp_medical }
                    "娱乐" -> R.id.bill_exp_fun
                    "学习" -> { scrollToBottom(); R.id.bill_exp_study }
                    "孩子" -> R.id.bill_exp_kids
                    "居家" -> R.id.bill_exp_home
                    "宠物" -> { scrollToBottom(); R.id.bill_exp_pet }
                    "快递" -> { scrollToBottom(); R.id.bill_exp_express }
                    "捐赠" -> { scrollToBottom(); R.id.bill_exp_donation }
                    "数码" -> {
                        // These middle categories scroll half a screen by scrollBy, but only 300
                        // ms later through postDelayed on the ScrollView. Lower categories call
                        // scrollToBottom instead.
                        findViewById<ScrollView>(R.id.qlolvm_pmobg).postDelayed({ scrollHalfScreenDigital() }, 300L)
                        R.id.bill_exp_digital
                    }
                    "日用" -> R.id.bill_exp_daily
                    "旅行" -> {
                        findViewById<ScrollView>(R.id.qlolvm_pmobg).postDelayed({ scrollHalfScreenTravel() }, 300L)
                        R.id.bill_exp_travel
                    }
                    "服饰" -> R.id.bill_exp_clothes
                    "水果" -> R.id.bill_exp_fruit
                    "汽车" -> { scrollToBottom(); R.id.bill_exp_car }
                    "烟酒" -> {
                        findViewById<ScrollView>(R.id.qlolvm_pmobg).postDelayed({ scrollHalfScreenSmoking() }, 300L)
                        R.id.bill_exp_smoking
                    }
                    "社交" -> {
                        findViewById<ScrollView>(R.id.qlolvm_pmobg).postDelayed({ scrollHalfScreenSocial() }, 300L)
                        R.id.bill_exp_social
                    }
                    "礼物" -> { scrollToBottom(); R.id.bill_exp_gift }
                    "礼金" -> { scrollToBottom(); R.id.bill_exp_gift_money }
                    "维修" -> { scrollToBottom(); R.id.bill_exp_repair }
                    "美容" -> R.id.bill_exp_beauty
                    "蔬菜" -> R.id.bill_exp_vegetables
                    "购物" -> R.id.bill_exp_shopping
                    "运动" -> R.id.bill_exp_sport
                    "通讯" -> R.id.bill_exp_phone
                    "长辈" -> R.id.bill_exp_elders
                    "零食" -> R.id.bill_exp_snacks
                    else -> R.id.bill_exp_food
                }
                // A name that matches no case, null included, falls to bill_exp_food, so one
                // expense button is always checked here. Setting the button, checkedTypeId and the
                // group's mCheckedId keeps all three in agreement for the tab handlers.
                findViewById<RadioButton>(categoryId).isChecked = true
                checkedTypeId = categoryId
                findViewById<CheckableRadioGroup>(R.id.npixj_ucsh).mCheckedId = categoryId
            } else {
                // Income branch: it mirrors the expense branch with the header, group and bold
                // typeface swapped.
                entryType = 1
                findViewById<LinearLayout>(R.id.ulaxhia).visibility = View.GONE
                findViewById<View>(R.id.fdddm).visibility = View.INVISIBLE
                findViewById<View>(R.id.vaqq).visibility = View.GONE
                findViewById<TextView>(R.id.rgsa_jmglza).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.nqzyp_yqirw).typeface = Typeface.DEFAULT_BOLD
                findViewById<CheckableRadioGroup>(R.id.npixj_ucsh).visibility = View.GONE
                findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya).visibility = View.VISIBLE

                // An unmatched or null name, which includes "工资", falls to bill_inc_salary.
                val categoryId = when (categoryName) {
                    "其他" -> R.id.bill_inc_other
                    "兼职" -> R.id.bill_inc_part_time
                    "理财" -> R.id.bill_inc_invest
                    "礼金" -> R.id.bill_inc_gift_money
                    else -> R.id.bill_inc_salary
                }
                findViewById<RadioButton>(categoryId).isChecked = true
                checkedTypeId = categoryId
                findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya).mCheckedId = categoryId
            }
            // The panel is shown once a category has been checked from the extras.
            findViewById<LinearLayout>(R.id.uxtwti).visibility = View.VISIBLE
        }
    }

    /**
     * Each listener calls a handler below, and the handlers share their results through the fields
     * instead of return values.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener { onBackClick(it) }
        findViewById<LinearLayout>(R.id.ulaxhia).setOnClickListener { onExpenseSelected(it) }
        findViewById<LinearLayout>(R.id.bzipg_thhtojt).setOnClickListener { onIncomeSelected(it) }
        findViewById<CheckableRadioGroup>(R.id.npixj_ucsh)
            .setOnCheckedChangeListener(object : CheckableRadioGroup.OnCheckedChangeListener {
                // Any check in the expense group stores the id, forces entryType to 2, maps the id
                // to categoryName and shows the uxtwti panel. An id without a case sets
                // categoryName to an empty string.
                override fun onCheckedChanged(group: CheckableRadioGroup?, checkedId: Int) {
                    MobclickAgent.onEvent(this@BillEditActivity, "expendType")
                    checkedTypeId = checkedId
                    entryType = 2
                    when (checkedId) {
                        R.id.bill_exp_snacks -> categoryName = "零食"
                        R.id.bill_exp_travel -> {
                            categoryName = "旅行"
                            // On a tap, middle categories jump to an absolute offset of half the
                            // screen with scrollTo, while initView moves relatively with scrollBy.
                            // Lower categories go to the bottom.
                            findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollTo(0, screenHeight / 2)
                        }
                        R.id.bill_exp_office -> {
                            categoryName = "办公"
                            scrollToBottom()
                        }
                        R.id.bill_exp_friends -> {
                            categoryName = "亲友"
                            scrollToBottom()
                        }
                        R.id.bill_exp_home -> categoryName = "居家"
                        R.id.bill_exp_daily -> categoryName = "日用"
                        R.id.bill_exp_phone -> categoryName = "通讯"
                        R.id.bill_exp_gift -> {
                            categoryName = "礼物"
                            scrollToBottom()
                        }
                        R.id.bill_exp_clothes -> categoryName = "服饰"
                        R.id.bill_exp_medical -> {
                            categoryName = "医疗"
                            findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollTo(0, screenHeight / 2)
                        }
                        R.id.bill_exp_beauty -> categoryName = "美容"
                        R.id.bill_exp_vegetables -> categoryName = "蔬菜"
                        R.id.bill_exp_donation -> {
                            categoryName = "捐赠"
                            scrollToBottom()
                        }
                        R.id.bill_exp_fun -> categoryName = "娱乐"
                        R.id.bill_exp_social -> {
                            categoryName = "社交"
                            findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollTo(0, screenHeight / 2)
                        }
                        R.id.bill_exp_fruit -> categoryName = "水果"
                        R.id.bill_exp_pet -> {
                            categoryName = "宠物"
                            scrollToBottom()
                        }
                        R.id.bill_exp_books -> {
                            categoryName = "书籍"
                            findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollTo(0, screenHeight / 2)
                        }
                        R.id.bill_exp_car -> {
                            categoryName = "汽车"
                            findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollTo(0, screenHeight / 2)
                        }
                        R.id.bill_exp_smoking -> {
                            categoryName = "烟酒"
                            findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollTo(0, screenHeight / 2)
                        }
                        R.id.bill_exp_sport -> categoryName = "运动"
                        R.id.bill_exp_gift_money -> {
                            categoryName = "礼金"
                            scrollToBottom()
                        }
                        R.id.bill_exp_repair -> {
                            categoryName = "维修"
                            scrollToBottom()
                        }
                        R.id.bill_exp_transport -> categoryName = "交通"
                        R.id.bill_exp_study -> {
                            categoryName = "学习"
                            findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollTo(0, screenHeight / 2)
                        }
                        R.id.bill_exp_express -> {
                            categoryName = "快递"
                            scrollToBottom()
                        }
                        // bill_exp_food maps to "餐饮". initView has no case for that name and
                        // reaches the button only through its else branch.
                        R.id.bill_exp_food -> categoryName = "餐饮"
                        R.id.bill_exp_elders -> categoryName = "长辈"
                        R.id.bill_exp_other -> {
                            categoryName = "其他"
                            scrollToBottom()
                        }
                        R.id.bill_exp_shopping -> categoryName = "购物"
                        R.id.bill_exp_kids -> categoryName = "孩子"
                        R.id.bill_exp_housing -> categoryName = "住房"
                        R.id.bill_exp_digital -> {
                            categoryName = "数码"
                            findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollTo(0, screenHeight / 2)
                        }
                        else -> categoryName = ""
                    }
                    // The panel becomes visible on every check, whichever branch ran.
                    findViewById<LinearLayout>(R.id.uxtwti).visibility = View.VISIBLE
                }
            })
        findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya)
            .setOnCheckedChangeListener(object : CheckableRadioGroup.OnCheckedChangeListener {
                // The income group works the same way with entryType 1, and it does not scroll.
                override fun onCheckedChanged(group: CheckableRadioGroup?, checkedId: Int) {
                    MobclickAgent.onEvent(this@BillEditActivity, "incomeType")
                    checkedTypeId = checkedId
                    entryType = 1
                    categoryName = when (checkedId) {
                        R.id.bill_inc_invest -> "理财"
                        R.id.bill_inc_other -> "其他"
                        R.id.bill_inc_gift_money -> "礼金"
                        R.id.bill_inc_part_time -> "兼职"
                        // "工资" has no case in initView's income lookup and is reached there
                        // through the else branch.
                        R.id.bill_inc_salary -> "工资"
                        else -> ""
                    }
                    findViewById<LinearLayout>(R.id.uxtwti).visibility = View.VISIBLE
                }
            })
        val dateView = findViewById<TextView>(R.id.xhzo)
        // The date view uses ClickUtil.setSingleClick instead of setOnClickListener. The picker is
        // built inside the block passed to DialogHelper.showTab.
        ClickUtil.setSingleClick(dateView, object : ClickUtil.OnSingleClickListener {
            override fun onSingleClick() {
                DialogHelper.showTab(this@BillEditActivity) { buildDatePicker() }
            }
        })
        // The ten digit keys differ only in the character they pass on, so each one follows the
        // same edit-mode rule.
        findViewById<TextView>(R.id.nyxk_eench).setOnClickListener { onKey0Click(it) }
        findViewById<TextView>(R.id.pmnbhj_mykxu).setOnClickListener { onKey1Click(it) }
        findViewById<TextView>(R.id.vimo_unkxo).setOnClickListener { onKey2Click(it) }
        findViewById<TextView>(R.id.gxnmoa_zrrxh).setOnClickListener { onKey3Click(it) }
        findViewById<TextView>(R.id.eyearo_qobyull).setOnClickListener { onKey4Click(it) }
        findViewById<TextView>(R.id.wcxwb).setOnClickListener { onKey5Click(it) }
        findViewById<TextView>(R.id.riyn).setOnClickListener { onKey6Click(it) }
        findViewById<TextView>(R.id.jiwd).setOnClickListener { onKey7Click(it) }
        findViewById<TextView>(R.id.yfldp).setOnClickListener { onKey8Click(it) }
        findViewById<TextView>(R.id.xaialo_glegoqq).setOnClickListener { onKey9Click(it) }
        findViewById<TextView>(R.id.oscporl).setOnClickListener { onDotClick(it) }
        findViewById<TextView>(R.id.zonfi).setOnClickListener { onPlusOperator(it) }
        findViewById<TextView>(R.id.mzzpl_ccgi).setOnClickListener { onMinusOperator(it) }
        // The rkef key's label switches between "完成" and "=", but its click always goes to
        // onSaveClick.
        findViewById<TextView>(R.id.rkef).setOnClickListener { onSaveClick(it) }
        findViewById<RelativeLayout>(R.id.pchca_ucsln).setOnClickListener { onBackspaceClick(it) }
    }

    // ── Back / save ──

    private fun onBackClick(v: View) { finish() }

    /**
     * Saving is not done here. DialogHelper.confirm receives a SaveBillAction built on this
     * activity.
     */
    private fun onSaveClick(v: View) {
        DialogHelper.confirm(this, SaveBillAction(this))
    }

    // ── Expense / Income tab switching ──

    private fun onExpenseSelected(v: View) {
        // In create mode, switching to expense clears the checked category, remark, amount and
        // date back to their starting values. In edit mode only the header styling and group
        // visibility change.
        MobclickAgent.onEvent(this, "expend")
        DialogHelper.showTab(this) { }
        if (appendMode != 2) {
            entryType = 2
            // Unchecking runs only when a category is checked, so a -1 checkedTypeId is not
            // passed to findViewById.
            if (checkedTypeId != -1) {
                findViewById<RadioButton>(checkedTypeId).isChecked = false
                findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya).mCheckedId = -1
                findViewById<CheckableRadioGroup>(R.id.npixj_ucsh).mCheckedId = -1
            }
            // The panel hides because no category is checked after the reset, and it reappears
            // when a group listener fires.
            findViewById<LinearLayout>(R.id.uxtwti).visibility = View.GONE
            categoryName = ""
            findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).setText("")
            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "0"
            // The amount is reset, so no expression is pending and the key reads "完成" again.
            findViewById<TextView>(R.id.rkef).text = "完成"
            // The date goes back to today in both the view and selectedDate, just as initView sets
            // it.
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            findViewById<TextView>(R.id.xhzo).text = sdf.format(cal.time)
            selectedDate = sdf.format(cal.time)
        }
        // The header styling and group visibility are applied in every mode, matching the expense
        // tab state set in initView.
        findViewById<View>(R.id.fdddm).visibility = View.VISIBLE
        findViewById<View>(R.id.vaqq).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.rgsa_jmglza).typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.nqzyp_yqirw).typeface = Typeface.DEFAULT
        findViewById<CheckableRadioGroup>(R.id.npixj_ucsh).visibility = View.VISIBLE
        findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya).visibility = View.GONE
    }

    /**
     * Mirror of onExpenseSelected with entryType 1. Here the panel is hidden inside the
     * create-mode block, together with the rest of the reset.
     */
    private fun onIncomeSelected(v: View) {
        MobclickAgent.onEvent(this, "income")
        DialogHelper.showTab(this) { }
        if (appendMode != 2) {
            entryType = 1
            if (checkedTypeId != -1) {
                findViewById<RadioButton>(checkedTypeId).isChecked = false
                findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya).mCheckedId = -1
                findViewById<CheckableRadioGroup>(R.id.npixj_ucsh).mCheckedId = -1
            }
            categoryName = ""
            findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).setText("")
            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "0"
            // The amount is reset, so no expression is pending and the key reads "完成" again.
            findViewById<TextView>(R.id.rkef).text = "完成"
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            findViewById<TextView>(R.id.xhzo).text = sdf.format(cal.time)
            selectedDate = sdf.format(cal.time)
            findViewById<LinearLayout>(R.id.uxtwti).visibility = View.GONE
        }
        // The income group is shown and the expense group hidden, whether or not the form was
        // reset.
        findViewById<View>(R.id.fdddm).visibility = View.INVISIBLE
        findViewById<View>(R.id.vaqq).visibility = View.VISIBLE
        findViewById<TextView>(R.id.rgsa_jmglza).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.nqzyp_yqirw).typeface = Typeface.DEFAULT_BOLD
        findViewById<CheckableRadioGroup>(R.id.npixj_ucsh).visibility = View.GONE
        findViewById<CheckableRadioGroup>(R.id.jgxp_ucvvfya).visibility = View.VISIBLE
    }

    // ── Scrolling ──

    fun scrollToBottom() {
        // post queues the scroll on the ScrollView's message queue instead of running it during
        // this call. fullScrollDown then moves to the end of the content.
        findViewById<ScrollView>(R.id.qlolvm_pmobg).post { fullScrollDown() }
    }

    private fun fullScrollDown() {
        findViewById<ScrollView>(R.id.qlolvm_pmobg).fullScroll(View.FOCUS_DOWN)
    }

    /**
     * scrollBy adds half the screen height to the current offset, so the final position depends on
     * where the page already is. The four half-screen helpers have identical bodies.
     */
    private fun scrollHalfScreenTravel() {
        findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollBy(0, screenHeight / 2)
    }

    private fun scrollHalfScreenSocial() {
        findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollBy(0, screenHeight / 2)
    }

    private fun scrollHalfScreenDigital() {
        findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollBy(0, screenHeight / 2)
    }

    private fun scrollHalfScreenSmoking() {
        findViewById<ScrollView>(R.id.qlolvm_pmobg).scrollBy(0, screenHeight / 2)
    }

    // ── Number input ──

    fun appendDigit(number: String) {
        // Appends one digit to the amount text while limiting only the operand being typed: eight
        // characters for an integer and two decimals after a dot. A lone "0" counts as empty, so
        // the first digit replaces it. E.g. "12+3" with 4 becomes "12+34", and "1.25" with 6 stays
        // "1.25".
        var currentText = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()
        if (currentText == "0") currentText = ""
        // A leading '-' is a sign, not an operator, so that branch moves everything after it into
        // rest before it looks for an operator.
        val firstChar = if (currentText.isNotEmpty()) currentText[0].toString() else ""

        if (firstChar == "-") {
            val rest = currentText.substring(1, currentText.length)
            when {
                // With an operator after the first operand, only the second operand, parts[1], is
                // checked against the limits.
                rest.contains("+") -> {
                    val parts = rest.split("+")
                    if (parts[1].contains(".")) {
                        if (parts[1].split(".")[1].length < 2) {
                            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "-$rest$number"
                        }
                    } else {
                        val firstSecond = if (parts[1].isNotEmpty()) parts[1].substring(0, 1) else ""
                        // An integer second operand that starts with 0 has its trailing 0 replaced
                        // by a non-zero digit, and another 0 is ignored. E.g. "-5+0" with 7
                        // becomes "-5+7", and with 0 it stays "-5+0".
                        if (firstSecond == "0") {
                            if (number != "0" && parts[1].length < 8) {
                                val truncated = rest.substring(0, rest.length - 1)
                                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "-$truncated$number"
                            }
                        } else if (parts[1].length < 8) {
                            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "-$rest$number"
                        }
                    }
                }
                rest.contains("-") -> {
                    val parts = rest.split("-")
                    if (parts[1].contains(".")) {
                        if (parts[1].split(".")[1].length < 2) {
                            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "-$rest$number"
                        }
                    } else {
                        val firstSecond = if (parts[1].isNotEmpty()) parts[1].substring(0, 1) else ""
                        if (firstSecond == "0") {
                            if (number != "0" && parts[1].length < 8) {
                                val truncated = rest.substring(0, rest.length - 1)
                                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "-$truncated$number"
                            }
                        } else if (parts[1].length < 8) {
                            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "-$rest$number"
                        }
                    }
                }
                // A negative single operand with a dot accepts digits until it has two decimals,
                // e.g. "-3.4" with 5 becomes "-3.45".
                rest.contains(".") -> {
                    if (rest.split(".")[1].length < 2) {
                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "-$rest$number"
                    }
                }
                // The limit is checked on rest, so the sign does not count toward the eight
                // characters: "-1234567" still accepts an eighth digit.
                rest.length < 8 -> findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "-$rest$number"
            }
        } else {
            when {
                // An unsigned text with a dot anywhere comes here. The operator cases below still
                // check only the second operand, whose own dot may or may not exist.
                currentText.contains(".") -> {
                    when {
                        currentText.contains("+") -> {
                            val parts = currentText.split("+")
                            if (parts[1].contains(".")) {
                                if (parts[1].split(".")[1].length < 2) {
                                    findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText + number
                                }
                            } else {
                                val firstSecond = if (parts[1].isNotEmpty()) parts[1].substring(0, 1) else ""
                                // Same leading-zero rule as the signed branch: "4.5+0" with 3
                                // becomes "4.5+3".
                                if (firstSecond == "0") {
                                    if (number != "0" && parts[1].length < 8) {
                                        val truncated = currentText.substring(0, currentText.length - 1)
                                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = truncated + number
                                    }
                                } else if (parts[1].length < 8) {
                                    findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText + number
                                }
                            }
                        }
                        currentText.contains("-") -> {
                            val parts = currentText.split("-")
                            if (parts[1].contains(".")) {
                                if (parts[1].split(".")[1].length < 2) {
                                    findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText + number
                                }
                            } else {
                                val firstSecond = if (parts[1].isNotEmpty()) parts[1].substring(0, 1) else ""
                                if (firstSecond == "0") {
                                    if (number != "0" && parts[1].length < 8) {
                                        val truncated = currentText.substring(0, currentText.length - 1)
                                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = truncated + number
                                    }
                                } else if (parts[1].length < 8) {
                                    findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText + number
                                }
                            }
                        }
                        else -> {
                            // A single decimal operand stops after two decimals: "3.4" with 5
                            // becomes "3.45", and later digits leave it unchanged.
                            if (currentText.split(".")[1].length < 2) {
                                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText + number
                            }
                        }
                    }
                }
                // An integer first operand followed by "+", e.g. "12+" with 0 becomes "12+0", and
                // another 0 is then ignored.
                currentText.contains("+") -> {
                    val parts = currentText.split("+")
                    val firstSecond = if (parts[1].isNotEmpty()) parts[1].substring(0, 1) else ""
                    if (firstSecond == "0") {
                        if (number != "0" && parts[1].length < 8) {
                            val truncated = currentText.substring(0, currentText.length - 1)
                            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = truncated + number
                        }
                    } else if (parts[1].length < 8) {
                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText + number
                    }
                }
                currentText.contains("-") -> {
                    val parts = currentText.split("-")
                    val firstSecond = if (parts[1].isNotEmpty()) parts[1].substring(0, 1) else ""
                    if (firstSecond == "0") {
                        if (number != "0" && parts[1].length < 8) {
                            val truncated = currentText.substring(0, currentText.length - 1)
                            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = truncated + number
                        }
                    } else if (parts[1].length < 8) {
                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText + number
                    }
                }
                // A single integer stops at eight characters, so "12345678" with 9 is unchanged.
                // Empty text, which includes a reset "0", becomes just the digit.
                currentText.length < 8 -> findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText + number
            }
        }
        // Text longer than 19 characters is set to 15 sp, and shorter text to 18 sp. Backspace
        // applies the same threshold.
        if (findViewById<TextView>(R.id.llyvbi_pxmhjj).text.length > 19) {
            findViewById<TextView>(R.id.llyvbi_pxmhjj).textSize = 15.0f
        } else {
            findViewById<TextView>(R.id.llyvbi_pxmhjj).textSize = 18.0f
        }
    }

    /**
     * Adds a dot only to the operand being typed, and only when that operand has none yet. An
     * empty operand gets "0." instead. E.g. "7+" becomes "7+0.", "7+2" becomes "7+2.", and "0"
     * becomes "0.".
     */
    fun appendDot() {
        val currentText = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()
        when {
            currentText == "0" -> {
                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "0."
            }
            // When the text already has a dot and no operator, no inner case matches and nothing
            // changes, so a single operand holds at most one dot.
            currentText.contains(".") -> {
                when {
                    currentText.contains("+") -> {
                        val parts = currentText.split("+")
                        // parts.size - 1 selects the operand after the last operator. For a signed
                        // text like "-3", the first part is empty and the last is "3", which gives
                        // "-3.".
                        if (!parts[parts.size - 1].contains(".")) {
                            if (parts[parts.size - 1] == "") {
                                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "${currentText}0."
                            } else {
                                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "$currentText."
                            }
                        }
                    }
                    currentText.contains("-") -> {
                        val parts = currentText.split("-")
                        if (!parts[parts.size - 1].contains(".")) {
                            if (parts[parts.size - 1] == "") {
                                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "${currentText}0."
                            } else {
                                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "$currentText."
                            }
                        }
                    }
                }
            }
            currentText.contains("+") -> {
                val parts = currentText.split("+")
                if (!parts[parts.size - 1].contains(".")) {
                    if (parts[parts.size - 1] == "") {
                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "${currentText}0."
                    } else {
                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "$currentText."
                    }
                }
            }
            currentText.contains("-") -> {
                val parts = currentText.split("-")
                if (!parts[parts.size - 1].contains(".")) {
                    if (parts[parts.size - 1] == "") {
                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "${currentText}0."
                    } else {
                        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "$currentText."
                    }
                }
            }
            else -> {
                // A plain integer without a dot or operator, such as "45", becomes "45.".
                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "$currentText."
            }
        }
    }

    // ── Keypad button listeners ──

    private fun onKey0Click(v: View) {
        // In edit mode the first digit clears the stored amount before it is appended, so "12.50"
        // with 3 becomes "3". After that, and always in create mode, the digit is only appended.
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("0") } else appendDigit("0")
        } else appendDigit("0")
    }

    /**
     * Same rule as key 0, and keys 2 to 9 repeat it with their own digit.
     */
    private fun onKey1Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("1") } else appendDigit("1")
        } else appendDigit("1")
    }

    private fun onKey2Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("2") } else appendDigit("2")
        } else appendDigit("2")
    }

    private fun onKey3Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("3") } else appendDigit("3")
        } else appendDigit("3")
    }

    private fun onKey4Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("4") } else appendDigit("4")
        } else appendDigit("4")
    }

    private fun onKey5Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("5") } else appendDigit("5")
        } else appendDigit("5")
    }

    private fun onKey6Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("6") } else appendDigit("6")
        } else appendDigit("6")
    }

    private fun onKey7Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("7") } else appendDigit("7")
        } else appendDigit("7")
    }

    private fun onKey8Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("8") } else appendDigit("8")
        } else appendDigit("8")
    }

    private fun onKey9Click(v: View) {
        if (appendMode == 2) {
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = ""; appendDigit("9") } else appendDigit("9")
        } else appendDigit("9")
    }

    private fun onDotClick(v: View) {
        if (appendMode == 2) {
            // The dot sets the text to "0" rather than empty, so appendDot's first case produces
            // "0." in place of the stored amount.
            if (firstInput) { firstInput = false; findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "0"; appendDot() } else appendDot()
        } else appendDot()
    }

    private fun onBackspaceClick(v: View) {
        // Any backspace ends firstInput, so later digits append to what remains of the stored
        // amount. Deleting the only character leaves "0": "12" becomes "1", "5" becomes "0", and
        // "0" stays "0".
        firstInput = false
        val currentText = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()
        if (currentText.length == 1 && currentText == "0") {
            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "0"
        } else {
            findViewById<TextView>(R.id.llyvbi_pxmhjj).text = currentText.substring(0, currentText.length - 1).let {
                if (it.isEmpty()) "0" else it
            }
        }
        // This tests the text after the deletion; its first character is a sign, never an operator.
        val remaining = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString().drop(1)
        // E.g. "12+" becomes "12", which brings the label back, while "12+3" becomes "12+", which
        // keeps "=".
        if (!remaining.contains("+") && !remaining.contains("-")) {
            findViewById<TextView>(R.id.rkef).text = "完成"
        }
        if (findViewById<TextView>(R.id.llyvbi_pxmhjj).text.length > 19) {
            findViewById<TextView>(R.id.llyvbi_pxmhjj).textSize = 15.0f
        } else {
            findViewById<TextView>(R.id.llyvbi_pxmhjj).textSize = 18.0f
        }
    }

    // ── Calculator ──

    private fun onPlusOperator(v: View) {
        // Any operator press ends firstInput, so in edit mode the stored amount becomes the first
        // operand. The last character of the text selects the case below.
        firstInput = false
        val currentText = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()
        // A trailing "-" is swapped for "+", and a trailing "+" is left alone. Otherwise, a
        // pending expression is evaluated before "+" is added, so "3+4" followed by "+" gives
        // "7.00+".
        val lastOp = currentText.substring(currentText.length - 1, currentText.length)
        when {
            lastOp == "-" -> {
                val truncated = currentText.substring(0, currentText.length - 1)
                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "$truncated+"
            }
            lastOp != "+" -> {
                val firstChar = if (currentText.isNotEmpty()) currentText.substring(0, 1) else ""
                if (firstChar == "-") {
                    val rest = currentText.substring(1, currentText.length)
                    if (rest.contains("-") || rest.contains("+")) evaluateExpression()
                } else {
                    if (currentText.contains("-") || currentText.contains("+")) evaluateExpression()
                }
                // The view is read again instead of using currentText, because evaluateExpression
                // may have just replaced the text with its result.
                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "${findViewById<TextView>(R.id.llyvbi_pxmhjj).text}+"
            }
        }
        // The label becomes "=" whichever case ran, including when a trailing operator was only
        // swapped.
        findViewById<TextView>(R.id.rkef).text = "="
    }

    /**
     * Mirror of the plus key: a trailing "-" is kept, a trailing "+" becomes "-", and otherwise
     * any pending expression is folded first. E.g. "10-2.5" followed by "-" gives "7.50-".
     */
    private fun onMinusOperator(v: View) {
        firstInput = false
        val currentText = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()
        val lastOp = currentText.substring(currentText.length - 1, currentText.length)
        when {
            lastOp == "-" -> {}
            lastOp == "+" -> {
                val truncated = currentText.substring(0, currentText.length - 1)
                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "$truncated-"
            }
            else -> {
                val firstChar = if (currentText.isNotEmpty()) currentText.substring(0, 1) else ""
                if (firstChar == "-") {
                    val rest = currentText.substring(1, currentText.length)
                    if (rest.contains("-") || rest.contains("+")) evaluateExpression()
                } else {
                    if (currentText.contains("-") || currentText.contains("+")) evaluateExpression()
                }
                findViewById<TextView>(R.id.llyvbi_pxmhjj).text = "${findViewById<TextView>(R.id.llyvbi_pxmhjj).text}-"
            }
        }
        findViewById<TextView>(R.id.rkef).text = "="
    }

    /**
     * Evaluates a single binary expression held in the amount text and writes the result with two
     * decimals. A leading '-' is removed and applied to the first operand, and an empty operand
     * counts as zero. Both callers invoke it only when an operator follows the first operand. E.g.
     * "-3+5" gives "2.00", and "8-" gives "8.00".
     */
    fun evaluateExpression() {
        val expression = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()
        val firstChar = if (expression.isNotEmpty()) expression.substring(0, 1) else ""
        var result: Double
        if (firstChar == "-") {
            val rest = expression.substring(1, expression.length)
            result = if (rest.contains("+")) {
                val parts = rest.split("+")
                val n1 = if (parts[0] == "") BigDecimal("-0.0") else BigDecimal("-${parts[0]}")
                val n2 = if (parts[1] == "") BigDecimal("0.0") else BigDecimal(parts[1])
                n1.add(n2).toDouble()
            } else {
                0.0
            }
            // The minus case runs after the plus case and replaces its result, so each text is
            // expected to hold only one kind of operator.
            if (rest.contains("-")) {
                val parts = rest.split("-")
                val n1 = if (parts[0] == "") BigDecimal("-0.0") else BigDecimal("-${parts[0]}")
                val n2 = if (parts[1] == "") BigDecimal(0.0) else BigDecimal(parts[1])
                result = n1.subtract(n2).toDouble()
            }
        } else {
            result = 0.0
            if (expression.contains("+")) {
                val parts = expression.split("+")
                val n1 = if (parts[0] == "") BigDecimal("0.0") else BigDecimal(parts[0])
                val n2 = if (parts[1] == "") BigDecimal("0.0") else BigDecimal(parts[1])
                result = n1.add(n2).toDouble()
            }
            if (expression.contains("-")) {
                val parts = expression.split("-")
                val n1 = if (parts[0] == "") BigDecimal("0.0") else BigDecimal(parts[0])
                val n2 = if (parts[1] == "") BigDecimal(0.0) else BigDecimal(parts[1])
                result = n1.subtract(n2).toDouble()
            }
        }
        // BigDecimal(result) takes the exact binary value of the double, and setScale then rounds
        // half up to two places. E.g. 0.1 + 0.2 is 0.3 as a double, which becomes "0.30", and 7.5
        // becomes "7.50".
        val scaled = BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP)
        findViewById<TextView>(R.id.llyvbi_pxmhjj).text = scaled.toString()
    }

    // ── Date picker ──

    fun buildDatePicker() {
        // Builds a year-month-day picker that opens on today rather than on selectedDate.
        // Confirming writes the chosen date as yyyy-MM-dd to both xhzo and selectedDate.
        val now = Calendar.getInstance()
        // Calendar months are 0-based, so month 0 is January. The range runs from the start of
        // 1900 to the start of 2100, and the current time of day is kept.
        val start = Calendar.getInstance().apply { set(1900, 0, 1) }
        val end = Calendar.getInstance().apply { set(2100, 0, 1) }

        val datePicker = DatePicker(this, object : DateSelectListener {
            override fun onDateSelected(date: Date?, view: View?) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.xhzo).text = sdf.format(date)
                selectedDate = sdf.format(date)
                MobclickAgent.onEvent(this@BillEditActivity, "appendBillDate")
            }
        })
        // The first three flags are true and the last three false, in step with setLabels below,
        // where only the first three labels are non-empty.
        datePicker.setTypes(booleanArrayOf(true, true, true, false, false, false))
        datePicker.setCancelText("取消")
        datePicker.setConfirmText("确定")
        datePicker.setTitleSize(20)
        datePicker.setLabelSize(20)
        datePicker.setTitle("选择日期")
        datePicker.setLoop(false)
        datePicker.setShowToday(false)
        datePicker.setTextColor(resources.getColor(R.color.bill_text))
        datePicker.setSelectedColor(resources.getColor(R.color.accent_selected))
        datePicker.setHighlightColor(resources.getColor(R.color.accent_selected))
        datePicker.setLineColor(resources.getColor(R.color.accent_selected))
        datePicker.setBorderColor(resources.getColor(R.color.bill_text))
        // A fresh Calendar is passed, so an edited bill's stored date is not the preselected
        // value.
        datePicker.setSelected(Calendar.getInstance())
        datePicker.setRange(start, end)
        datePicker.setLabels("年", "月", "日", "", "", "")
        datePicker.setShowTodayBtn(false)
        datePicker.setEnableTouch(false)
        datePicker.createDialog().show()
    }

    // ── Save ──

    fun saveBill(bean: BillBean) {
        // Adds the typed amount to the month bean, first to incomeTotal or expenseTotal by
        // entryType, then to a day entry. The amount text must parse as a BigDecimal, so text that
        // still holds an operator throws NumberFormatException. E.g. an incomeTotal of "100.50"
        // plus "20" gives "120.50".
        if (entryType == 1) {
            bean.incomeTotal = BigDecimal(bean.incomeTotal)
                .add(BigDecimal(findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()))
                .toString()
        } else {
            bean.expenseTotal = BigDecimal(bean.expenseTotal)
                .add(BigDecimal(findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()))
                .toString()
        }

        // selectedDate is split into year, month and day, and the month and day keep their zero
        // padding, so parts "07" and "09" give the label "07月09日".
        val datePart = selectedDate!!.split("-")
        val dateLabel = "${datePart[1]}月${datePart[2]}日"
        // Only the weekday is taken from the parsed date, and weekday stays null when
        // TimeUtil.parse returns null.
        val date = TimeUtil.parse(selectedDate, "yyyy-MM-dd")
        val cal = Calendar.getInstance().apply { time = date }
        val weekday = if (date != null) getWeekdayName(date) else null

        // A bean without dayBills starts from an empty list. The list is written back to
        // bean.dayBills in the matching branch or in the new-day branch, so one of them always
        // runs.
        var dayBills = bean.dayBills ?: ArrayList()
        var dateExists = false

        // Days are matched by label only, which is month and day. The loop has no break, so every
        // day with that label receives the amount and a new item.
        dayBills.forEach { dayBill ->
            if (dateLabel == dayBill.label) {
                dateExists = true
                if (entryType == 1) {
                    dayBill.income = BigDecimal(dayBill.income)
                        .add(BigDecimal(findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString())).toString()
                } else {
                    dayBill.expense = BigDecimal(dayBill.expense)
                        .add(BigDecimal(findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString())).toString()
                }
                // A day with null items gets a new list, which is assigned back to dayBill.items
                // after the add.
                var items = dayBill.items ?: ArrayList()
                val billItem = BillBean.DayBill.Item().apply {
                    remark = findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).text.toString()
                    typeId = this@BillEditActivity.entryType
                    // categoryName must be non-null here, or the assertion throws before the item
                    // is added.
                    categoryName = this@BillEditActivity.categoryName!!
                    // Item ids are 1-based and one above the day's highest, so they stay unique
                    // after removals.
                    id = (items.maxOfOrNull { it.id } ?: 0L) + 1
                    // The item carries its day's id, which links the two.
                    dailyBillId = dayBill.id
                    typeName = if (this@BillEditActivity.entryType == 1) "收入" else "支出"
                    this.date = this@BillEditActivity.selectedDate!!
                    amount = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()
                }
                items.add(billItem)
                dayBill.items = items
                bean.dayBills = dayBills
            }
        }

        // A new day's income or expense starts from the value that DayBill() sets, which must
        // parse as a BigDecimal, and the amount is added to it.
        if (!dateExists) {
            val newDayBill = BillBean.DayBill()
            if (entryType == 1) {
                newDayBill.income = BigDecimal(newDayBill.income)
                    .add(BigDecimal(findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString())).toString()
            } else {
                newDayBill.expense = BigDecimal(newDayBill.expense)
                    .add(BigDecimal(findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString())).toString()
            }
            newDayBill.label = dateLabel
            // The day's date field holds the weekday name built from selectedDate.
            newDayBill.date = weekday.toString()
            // A new day's id is one above the month's highest, so it stays unique after removals.
            newDayBill.id = (dayBills.maxOfOrNull { it.id } ?: 0L) + 1
            var newItems = newDayBill.items ?: ArrayList()
            val billItem = BillBean.DayBill.Item().apply {
                remark = findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).text.toString()
                typeId = this@BillEditActivity.entryType
                categoryName = this@BillEditActivity.categoryName!!
                // The id is the list size plus one, so on an empty list the first item gets 1.
                id = (newItems.size + 1).toLong()
                typeName = if (this@BillEditActivity.entryType == 1) "收入" else "支出"
                this.date = this@BillEditActivity.selectedDate!!
                dailyBillId = newDayBill.id
                amount = findViewById<TextView>(R.id.llyvbi_pxmhjj).text.toString()
            }
            newItems.add(billItem)
            newDayBill.items = newItems

            if (dayBills.size > 0) {
                // Skip the days the selected date is before, then insert; append when it is before all of them
                var insertIndex = 0
                var found = false
                // Each day's date comes from its first item, so every existing day must hold at
                // least one item. The scan fits a list ordered from latest to earliest: with days
                // on the 20th and 10th and a new 15th, index 1 is used.
                for (dayBill in dayBills) {
                    val listItems = dayBill.items!!
                    val itemDate = listItems[0].date
                    if (isDateBefore(selectedDate!!, itemDate)) {
                        insertIndex++
                    } else {
                        // break follows the insertion at once, so the list is not iterated again
                        // after it changes.
                        dayBills.add(insertIndex, newDayBill)
                        found = true
                        break
                    }
                }
                // When the new date is before every existing day, insertIndex equals the list size
                // and the day is added at the end.
                if (!found) {
                    dayBills.add(insertIndex, newDayBill)
                }
            } else {
                dayBills.add(newDayBill)
            }
            bean.dayBills = dayBills
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the seven
     * names starting at "星期日". The guard keeps the index at 0 or above.
     */
    fun getWeekdayName(date: Date): String {
        val weekDays = arrayListOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val cal = Calendar.getInstance().apply { time = date }
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) w = 0
        return weekDays[w]
    }

    /**
     * Compares only year and month with the yyyy-MM pattern. The comparison is strict, so an equal
     * month returns false.
     */
    fun isMonthBefore(nowDate: String, compareDate: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM")
        return format.parse(nowDate).before(format.parse(compareDate))
    }

    /**
     * Strict comparison at day precision with the yyyy-MM-dd pattern, so an equal date returns
     * false. saveBill uses it to find where a new day goes.
     */
    fun isDateBefore(nowDate: String, compareDate: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.parse(nowDate).before(format.parse(compareDate))
    }

    /**
     * Every pause stores true under both "isFirst" and "isFirst4" in PrefsStore, after
     * super.onPause() has run.
     */
    override fun onPause() {
        super.onPause()
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isFirst4", true)
    }
}
