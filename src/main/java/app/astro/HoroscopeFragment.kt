/*
 * Drives a horoscope screen for the saved sign. On the first show, initPage sets up ads, the tab
 * indicator and listeners, then loadStarInfo turns the saved list position into a sign id and
 * starts a fetch. refreshContent makes sure an account key exists before getJiShu requests the
 * fortune on an IO coroutine. A reply whose msg is "ok" is kept in fortune and drawn by showToday
 * on the main thread; the other show methods redraw that stored reply for another period without a
 * new request. The isFirst4 preference links initPage and onResume, so a banner appears on the
 * first resume after the page is shown.
 */
package app.astro

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.storage.DialogHelper
import app.network.util.NetworkClient
import core.util.base.AdHelper
import app.storage.util.PrefsStore
import app.util.common.ClickUtil
import app.util.common.TextUtil
import app.util.common.ToastUtil
import com.app.base.ui.BaseFragment
import com.astro.bean.AstroFortuneBean
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.zs.scan.pointfun.R
import data.StarDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This page shows the horoscope for one saved sign. The header comes from StarDao.starList, the
 * fortune is fetched with an account key, and five tabs switch the displayed period.
 */
class HoroscopeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_horoscope


    /**
     * Account key sent as "appkey". refreshContent reloads it from preferences, and the
     * fetchAccount callback sets it; getJiShu sends an empty string when it is null.
     */
    private var appKey: String? = ""
    /**
     * Guard that makes the setup in initPage run only once per fragment instance.
     */
    private var initialized = false
    /**
     * Last reply whose msg was "ok". It is null until the first such reply, and the show methods
     * read it only through safe calls with fallbacks.
     */
    private var fortune: AstroFortuneBean? = null
    /**
     * Bottom drawable that marks the selected tab. Its bounds are set in initPage; while it is
     * still null, the show methods clear every tab's bottom drawable.
     */
    private var indicatorDrawable: Drawable? = null
    /**
     * Sign id sent as "astroid". It defaults to 1 and keeps its previous value when loadStarInfo
     * meets a position outside 1..12.
     */
    private var starSign = 1

    override fun onReset() = Unit

    /**
     * Takes the same path as becoming unhidden. After the first call, initPage returns early, so
     * later calls only re-arm the banner flag.
     */
    override fun onShowHint() = initPage()

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) loadStarInfo()
    }

    /**
     * Becoming visible runs initPage, which also re-arms the banner flag; hiding does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) initPage()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the banner is shown, so each arming by initPage gives at most
        // one banner, on the next resume.
        if (PrefsStore.getBoolean("isFirst4")) {
            PrefsStore.put("isFirst4", false)
            DialogHelper.showBanner(requireActivity(), requireView().findViewById<FrameLayout>(R.id.bkjit))
        }
    }

    private fun initPage() {
        // Set before the initialized check, so every show re-arms the banner, even after setup has
        // already run.
        PrefsStore.put("isFirst4", true)
        // Repeated shows return here without reloading the header or refetching.
        if (initialized) return
        initialized = true

        AdHelper.show(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.hmhgd_xmsgj))
        AdHelper.load(requireActivity(), false)

        // tab indicator shown under the selected tab
        indicatorDrawable = resources.getDrawable(R.drawable.astro_tab_indicator, null)
        // setCompoundDrawables, used by the show methods, draws with the drawable's own bounds.
        // Without these bounds the indicator would have zero size.
        indicatorDrawable?.setBounds(0, 0, indicatorDrawable!!.minimumWidth, indicatorDrawable!!.minimumHeight)

        // Runs after indicatorDrawable is ready, so the showToday that follows a successful fetch
        // can place the indicator.
        loadStarInfo()

        val helpView = requireView().findViewById<TextView>(R.id.vmcqqht)
        ClickUtil.attach(helpView, object : ClickUtil.TapListener {
            override fun onTap() {
                DialogHelper.showDialog(requireActivity(), OpenStarPickAction(this@HoroscopeFragment))
            }
        })
        // A checked tab does not switch the content directly. It opens an option dialog that
        // carries an action bound to this fragment. Ids not listed here are ignored.
        requireView().findViewById<RadioGroup>(R.id.gkdi_ezsnmz).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.clfd_bdnqhkp -> DialogHelper.showOptionDialog(requireActivity(), ShowTodayAction(this))
                R.id.xrkztiw_qurp -> DialogHelper.showOptionDialog(requireActivity(), ShowTomorrowAction(this))
                R.id.prmgo_cfvd -> DialogHelper.showOptionDialog(requireActivity(), ShowWeekAction(this))
                R.id.nfkf_zinjgue -> DialogHelper.showOptionDialog(requireActivity(), ShowMonthAction(this))
                R.id.tmgvqa -> DialogHelper.showOptionDialog(requireActivity(), ShowYearAction(this))
            }
        }
    }

    private fun loadStarInfo() {
        // A null list, or one whose size is not exactly 12, skips everything below, including the
        // fetch, and leaves the header and starSign unchanged.
        val starList = StarDao.starList()
        if (starList?.size == 12) {
            val rawIndex = PrefsStore.getInt("star_position")
            // A stored 0 is treated as list position 3, which maps to sign 1 below.
            val displayIndex = if (rawIndex == 0) 3 else rawIndex

            // stored list position -> sign id used by the fortune request
            starSign = when (displayIndex) {
                // The mapping shifts by two: position 3 gives 1, 4 gives 2, 12 gives 10, and
                // positions 1 and 2 wrap to 11 and 12.
                1 -> 11
                2 -> 12
                3 -> 1
                4 -> 2
                5 -> 3
                6 -> 4
                7 -> 5
                8 -> 6
                9 -> 7
                10 -> 8
                11 -> 9
                12 -> 10
                else -> starSign
            }

            Log.e("loadStar", "$displayIndex == ")

            // The header uses displayIndex - 1 as a zero-based index, so position 3 reads
            // starList[2]; stored values above 12 or below 0 have no entry here. The !! on iconId,
            // name and time make a missing field fail at this point.
            requireView().findViewById<ImageView>(R.id.svwjr_lmllp)
                .setImageResource(starList[displayIndex - 1].iconId!!)
            requireView().findViewById<TextView>(R.id.ygll).text = starList[displayIndex - 1].name!!
            requireView().findViewById<TextView>(R.id.osuu).text = starList[displayIndex - 1].time!!
            // The fetch starts after the header is updated, so the header shows the new sign even
            // if the request fails.
            refreshContent()
        }
    }

    private fun refreshContent() {
        // The key is read from preferences again on each refresh, which overwrites the value held
        // in memory.
        appKey = PrefsStore.getString("appkey")
        // An empty key goes through fetchAccount, which stores the key it receives and then calls
        // getJiShu. A stored key sends the request at once.
        if (TextUtil.isEmpty(appKey)) fetchAccount() else getJiShu()
    }

    private fun fetchAccount() {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_ACCOUNT", object : AccountCallBack {
            override fun jishuInfro(accountkey: String?) {
                // A null key becomes an empty string in memory, while the preference is written
                // with the value as received.
                appKey = accountkey ?: ""
                PrefsStore.put("appkey", accountkey)
                // The fortune request is started from inside the callback, so it always waits for
                // the account key.
                getJiShu()
            }
        })
    }

    private fun getJiShu() {
        // Each call launches in a new scope on Dispatchers.IO. The request runs off the main
        // thread, and only the rendering below switches back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The request sends the current appKey (or an empty string) under "appkey", and
                // the starSign last set by loadStarInfo under "astroid".
                val map = HashMap<String, Any>()
                map["appkey"] = appKey ?: ""
                map["astroid"] = starSign

                val result = NetworkClient(2).get().requestAstro(map)

                // Only a response whose msg is "ok" replaces fortune. Any other reply, or any
                // exception in this block, leaves the previous fortune in place; an exception is
                // told to the user.
                if (result.msg == "ok") {
                    fortune = result
                    // After every successful fetch the display goes back to the today tab,
                    // whichever tab was showing before.
                    withContext(Dispatchers.Main) { showToday() }
                }
            } catch (e: Exception) {
                // The exception goes to the log with its stack trace before the user sees the
                // toast.
                Log.e("getJiShu", "fortune request failed", e)
                ToastUtil.show("获取运势失败")
            }
        }
    }

    /**
     * Public wrappers that each forward to one private show method. Each redraws from the stored
     * fortune and starts no request.
     */
    fun showTodayOf() = showToday()
    fun showTomorrowOf() = showTomorrow()
    fun showWeekOf() = showWeek()
    fun showMonthOf() = showMonth()
    fun showYearOf() = showYear()

    /**
     * Selects the today tab, sets it bold with the indicator and resets the other four tabs. It
     * then fills the ratings, health and labelled lines from the today block, and the job, love,
     * money, career and health texts from the week block.
     */
    @SuppressLint("SetTextI18n")
    private fun showToday() {
        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).isSelected = true
        // Setting isChecked goes through the RadioGroup. If this button was not already checked,
        // the listener installed in initPage runs for its id too.
        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).isChecked = true
        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setTypeface(null, Typeface.NORMAL)

        // If indicatorDrawable is still null, no tab gets an indicator.
        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setCompoundDrawables(null, null, null, null)

        // Int scores become floats for RatingBar: a summary of 3 gives a rating of 3.0, and a
        // missing block or field gives 0.
        requireView().findViewById<RatingBar>(R.id.greqq).rating = (fortune?.result?.today?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.lnsrek).rating = (fortune?.result?.today?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gkkk_alvr).rating = (fortune?.result?.today?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gazaj).rating = (fortune?.result?.today?.career ?: 0).toFloat()
        // The bar takes the raw score, and the label below turns it into a percentage of 5.
        requireView().findViewById<ProgressBar>(R.id.mwcf).progress = fortune?.result?.today?.health ?: 0
        // Example: health 4 gives 4.0 / 5 * 100 = 80.0, shown as "80.0%", and a missing value
        // shows "0.0%". Dividing as a Double keeps the fraction that Int division would drop.
        requireView().findViewById<TextView>(R.id.fjifjw_ovomypw).text =
            "${((fortune?.result?.today?.health ?: 0).toDouble() / 5) * 100}%"

        // The whole job row is hidden when job is null or empty and shown otherwise, so a hidden
        // row never shows an old value.
        if (fortune?.result?.week?.job.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.omwdj_vnpop).text = "${fortune?.result?.week?.job}"
        }
        // These four texts change only when the new value is non-empty. An empty or null value
        // leaves whatever text the last render wrote.
        if (!fortune?.result?.week?.love.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.cdxcjnn_tvoayy).text = "${fortune?.result?.week?.love}"
        if (!fortune?.result?.week?.money.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrnszvh_njhvhwg).text = "${fortune?.result?.week?.money}"
        if (!fortune?.result?.week?.career.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.nnmu_njzwytg).text = "${fortune?.result?.week?.career}"
        if (!fortune?.result?.week?.health.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrql).text = "${fortune?.result?.week?.health}"
        // Each of these three lines always begins with its fixed label. A null fortune or field
        // shows up as the text null, through string concatenation.
        requireView().findViewById<TextView>(R.id.kgssn).text =  "贵人星座\t\t" +fortune?.result?.today?.star
        requireView().findViewById<TextView>(R.id.gxrtcvc).text = "幸运颜色\t\t" + fortune?.result?.today?.color
        requireView().findViewById<TextView>(R.id.hvsjswo_hkbijc).text = "幸运数字\t\t" +fortune?.result?.today?.number
        // The template writes the text null when presummary or fortune is missing.
        requireView().findViewById<TextView>(R.id.gqgpgm).text = "${fortune?.result?.today?.presummary}"
    }

    /**
     * Same layout steps as showToday, with the tomorrow tab selected. The ratings, health and
     * labelled lines read the tomorrow block, and the job and other texts still read the week
     * block.
     */
    @SuppressLint("SetTextI18n")
    private fun showTomorrow() {
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).isSelected = true
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).isChecked = true
        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setCompoundDrawables(null, null, null, null)
        // A missing tomorrow block gives 0 for every rating, just as in showToday.
        requireView().findViewById<RatingBar>(R.id.greqq).rating = (fortune?.result?.tomorrow?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.lnsrek).rating = (fortune?.result?.tomorrow?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gkkk_alvr).rating = (fortune?.result?.tomorrow?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gazaj).rating = (fortune?.result?.tomorrow?.career ?: 0).toFloat()
        // The same percentage rule applies: health 2 gives 2.0 / 5 * 100 = 40.0%.
        requireView().findViewById<ProgressBar>(R.id.mwcf).progress = fortune?.result?.tomorrow?.health ?: 0
        requireView().findViewById<TextView>(R.id.fjifjw_ovomypw).text =
            "${((fortune?.result?.tomorrow?.health ?: 0).toDouble() / 5) * 100}%"
        // The row hiding and keep-if-empty rules match showToday, using week values.
        if (fortune?.result?.week?.job.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.omwdj_vnpop).text = "${fortune?.result?.week?.job}"
        }
        if (!fortune?.result?.week?.love.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.cdxcjnn_tvoayy).text = "${fortune?.result?.week?.love}"
        if (!fortune?.result?.week?.money.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrnszvh_njhvhwg).text = "${fortune?.result?.week?.money}"
        if (!fortune?.result?.week?.career.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.nnmu_njzwytg).text = "${fortune?.result?.week?.career}"
        if (!fortune?.result?.week?.health.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrql).text = "${fortune?.result?.week?.health}"
        // As in showToday, a missing tomorrow field is written as the text null after its label.
        requireView().findViewById<TextView>(R.id.kgssn).text =  "贵人星座\t\t" +fortune?.result?.tomorrow?.star
        requireView().findViewById<TextView>(R.id.gxrtcvc).text = "幸运颜色\t\t" +fortune?.result?.tomorrow?.color
        requireView().findViewById<TextView>(R.id.hvsjswo_hkbijc).text = "幸运数字\t\t" +fortune?.result?.tomorrow?.number
        requireView().findViewById<TextView>(R.id.gqgpgm).text = "${fortune?.result?.tomorrow?.presummary}"
    }

    /**
     * Selects the week tab. The ratings and health still come from the today block, and only the
     * text sections read the week block. The labelled lines and presummary are left as the last
     * today or tomorrow render wrote them.
     */
    private fun showWeek() {
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).isSelected = true
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).isChecked = true
        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setCompoundDrawables(null, null, null, null)
        // These read today, so switching from today to week leaves the ratings and health
        // unchanged.
        requireView().findViewById<RatingBar>(R.id.greqq).rating = (fortune?.result?.today?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.lnsrek).rating = (fortune?.result?.today?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gkkk_alvr).rating = (fortune?.result?.today?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gazaj).rating = (fortune?.result?.today?.career ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.mwcf).progress = fortune?.result?.today?.health ?: 0
        requireView().findViewById<TextView>(R.id.fjifjw_ovomypw).text =
            "${((fortune?.result?.today?.health ?: 0).toDouble() / 5) * 100}%"

        // The job row and the keep-if-empty rules match showToday, using week values.
        if (fortune?.result?.week?.job.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.omwdj_vnpop).text = "${fortune?.result?.week?.job}"
        }
        if (!fortune?.result?.week?.love.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.cdxcjnn_tvoayy).text = "${fortune?.result?.week?.love}"
        if (!fortune?.result?.week?.money.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrnszvh_njhvhwg).text = "${fortune?.result?.week?.money}"
        if (!fortune?.result?.week?.career.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.nnmu_njzwytg).text = "${fortune?.result?.week?.career}"
        if (!fortune?.result?.week?.health.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrql).text = "${fortune?.result?.week?.health}"
    }

    /**
     * Selects the month tab. The ratings and health come from the today block, and the texts come
     * from the month block. The labelled lines and presummary are left untouched.
     */
    private fun showMonth() {
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).isSelected = true
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).isChecked = true
        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RatingBar>(R.id.greqq).rating = (fortune?.result?.today?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.lnsrek).rating = (fortune?.result?.today?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gkkk_alvr).rating = (fortune?.result?.today?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gazaj).rating = (fortune?.result?.today?.career ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.mwcf).progress = fortune?.result?.today?.health ?: 0
        requireView().findViewById<TextView>(R.id.fjifjw_ovomypw).text =
            "${((fortune?.result?.today?.health ?: 0).toDouble() / 5) * 100}%"

        // The row follows month.job only: an empty month.job hides it even if week.job had text.
        if (fortune?.result?.month?.job.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.omwdj_vnpop).text = "${fortune?.result?.month?.job}"
        }
        // An empty month value keeps the text the previous tab wrote, which may be week or year
        // content.
        if (!fortune?.result?.month?.love.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.cdxcjnn_tvoayy).text = "${fortune?.result?.month?.love}"
        if (!fortune?.result?.month?.money.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrnszvh_njhvhwg).text = "${fortune?.result?.month?.money}"
        if (!fortune?.result?.month?.career.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.nnmu_njzwytg).text = "${fortune?.result?.month?.career}"
        if (!fortune?.result?.month?.health.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrql).text = "${fortune?.result?.month?.health}"
    }

    /**
     * Selects the year tab. The ratings and health come from the today block, and the texts come
     * from the year block. The labelled lines and presummary are left untouched.
     */
    private fun showYear() {
        requireView().findViewById<RadioButton>(R.id.tmgvqa).isSelected = true
        requireView().findViewById<RadioButton>(R.id.tmgvqa).isChecked = true
        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setTypeface(null, Typeface.BOLD)

        requireView().findViewById<RadioButton>(R.id.clfd_bdnqhkp).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.xrkztiw_qurp).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.prmgo_cfvd).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.nfkf_zinjgue).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.tmgvqa).setCompoundDrawables(null, null, null, indicatorDrawable)
        // These read today, as in showWeek and showMonth, so they match whatever today showed.
        requireView().findViewById<RatingBar>(R.id.greqq).rating = (fortune?.result?.today?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.lnsrek).rating = (fortune?.result?.today?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gkkk_alvr).rating = (fortune?.result?.today?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.gazaj).rating = (fortune?.result?.today?.career ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.mwcf).progress = fortune?.result?.today?.health ?: 0
        requireView().findViewById<TextView>(R.id.fjifjw_ovomypw).text =
            "${((fortune?.result?.today?.health ?: 0).toDouble() / 5) * 100}%"

        // The row follows year.job only: it is hidden when that value is null or empty.
        if (fortune?.result?.year?.job.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.wxwaeil).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.omwdj_vnpop).text = "${fortune?.result?.year?.job}"
        }
        // Empty year values keep the texts written by the previous tab, as in the other show
        // methods.
        if (!fortune?.result?.year?.love.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.cdxcjnn_tvoayy).text = "${fortune?.result?.year?.love}"
        if (!fortune?.result?.year?.money.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrnszvh_njhvhwg).text = "${fortune?.result?.year?.money}"
        if (!fortune?.result?.year?.career.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.nnmu_njzwytg).text = "${fortune?.result?.year?.career}"
        if (!fortune?.result?.year?.health.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.xrql).text = "${fortune?.result?.year?.health}"
    }
}
