/*
 * Builds the settings screen: initView wires each row to a tap handler whose action runs inside
 * the block passed to DialogHelper.confirm, often after logging an analytics event. The version
 * row launches a main-thread coroutine that fetches a version config, parses its JSON value and
 * shows either an update dialog or a toast. Logout chains two dialogs, and revoking privacy
 * consent uses a third; every exit path queues exitRunnable on delayHandler, which clears the
 * stored login state three seconds later. The isFirst3 flag written in initView is read and reset
 * in onResume, so the tip shows once after each write.
 */
package com.galretec.smnfsmg.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import com.androidx.utils.ActivityCollector
import com.google.gson.Gson
import com.base.ui.activity.BaseActivity2
import com.popew.smnfsms.VersionInfo
import com.popew.smnfsms.VersionRequest
import com.umeng.analytics.MobclickAgent
import com.zs.scan.pointfun.R
import app.api.service.ApiClient
import app.common.ocr.ui.WebLauncher
import app.core.util.AppSettings
import app.storage.DialogHelper
import app.core.util.UserSession
import app.ui.dialog.AccountActionDialog
import app.ui.dialog.PrivacyRevokeDialog
import app.ui.dialog.UpdateDialog
import app.util.common.AppInfo
import app.util.common.ChannelUtil
import app.storage.util.PrefsStore
import app.util.common.ScrollHelper
import app.util.common.SdkRegistry
import app.util.common.ClickUtil
import app.util.common.ToastUtil
import app.util.common.VersionCompare
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import com.obretix.feature.translate.ItemInfoActivity

class SettingsActivity : BaseActivity2() {

    /**
     * Each tap on the version row replaces this reference, so onDestroy cancels only the most
     * recently launched check.
     */
    private var versionCheckJob: Job? = null

    /**
     * These dialogs are created on first use, checked with isInitialized, and then reused. Their
     * listener is set again on every show, which replaces the previous one.
     */
    private lateinit var logoutDialog: AccountActionDialog
    private lateinit var cancelAccountDialog: AccountActionDialog
    private lateinit var unregisterDialog: PrivacyRevokeDialog
    private lateinit var updateDialog: UpdateDialog

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = R.layout.vrfb

    override fun initView(savedInstanceState: Bundle?) {
        // Arms the one-time tip that onResume shows and then clears.
        PrefsStore.put("isFirst3", true)

        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener { finish() }

        val scroll = findViewById<NestedScrollView>(R.id.nhvku)
        ScrollHelper.attach(this, scroll)

        findViewById<TextView>(R.id.pyrfkdk).text = "V " + AppInfo.versionName()
        findViewById<LinearLayout>(R.id.qignlvm).visibility = View.GONE

        // The button's selected state mirrors the stored notification setting.
        findViewById<ImageButton>(R.id.pxdjfc).isSelected =
            AppSettings.getInstance().isNotificationEnabled()
        DialogHelper.bindToggle(findViewById(R.id.pxdjfc)) {
            DialogHelper.confirm(this) {
                // The selected state is flipped first and then read back, so the value saved below
                // is always the new state.
                findViewById<ImageButton>(R.id.pxdjfc).isSelected =
                    !findViewById<ImageButton>(R.id.pxdjfc).isSelected
                AppSettings.getInstance().setNotificationEnabled(
                    findViewById<ImageButton>(R.id.pxdjfc).isSelected
                )
            }
        }

        ClickUtil.bind(findViewById(R.id.siexfwh)) {
            MobclickAgent.onEvent(this, "jcgx")
            DialogHelper.confirm(this) {
                // The request names the app source, the install channel and the config key whose
                // value holds the version JSON.
                val request = VersionRequest().apply {
                    appSource = "zqsmw"
                    channelName = ChannelUtil.getChannel(this@SettingsActivity)
                    configKey = "version_message_info"
                }
                // Launched on the main dispatcher so the dialog or toast is shown on the UI
                // thread; the Job is kept in versionCheckJob and cancelled in onDestroy.
                versionCheckJob = CoroutineScope(Dispatchers.Main).launch { checkVersion(request) }
            }
        }

        ClickUtil.bind(findViewById(R.id.slgartw_ylaoh)) {
            MobclickAgent.onEvent(this, "xhys")
            DialogHelper.confirm(this) {
                WebLauncher.openWebPageWithType(this, "user_agreement", "用户协议", 0)
            }
        }

        ClickUtil.bind(findViewById(R.id.hovofcs)) {
            MobclickAgent.onEvent(this, "gywm")
            DialogHelper.confirm(this) {
                startActivity<ItemInfoActivity>()
            }
        }

        ClickUtil.bind(findViewById(R.id.gwlhgkm_ubqmlf)) {
            MobclickAgent.onEvent(this, "yjfk")
            DialogHelper.confirm(this) {
                startActivity<FeedbackActivity>()
            }
        }

        ClickUtil.bind(findViewById(R.id.mairrj)) {
            MobclickAgent.onEvent(this, "ysxy")
            DialogHelper.confirm(this) {
                WebLauncher.openWebPageWithType(this, "privacy_agreement", "隐私政策", 0)
            }
        }

        val channel = ChannelUtil.getChannel(this)
        // On channels whose name contains vivo the logout row is hidden, so its click binding
        // below is never reached.
        if (channel.contains("vivo")) {
            findViewById<LinearLayout>(R.id.ouzyiyn).visibility = View.GONE
        }

        ClickUtil.bind(findViewById(R.id.ouzyiyn)) {
            DialogHelper.confirm(this) { showLogoutDialog() }
        }

        ClickUtil.bind(findViewById(R.id.wdajzxg)) {
            DialogHelper.confirm(this) { showUnregisterDialog() }
        }

        ClickUtil.bind(findViewById(R.id.omkw)) {
            DialogHelper.confirm(this) {
                WebLauncher.openAgreement(this, "sdk_list_agreement", "第三方SDK列表")
            }
        }

        ClickUtil.bind(findViewById(R.id.crnknx_eoeuge)) {
            DialogHelper.confirm(this) {
                WebLauncher.openAgreement(this, "detailed_list_agreement", "收集个人信息明示清单")
            }
        }

        ClickUtil.bind(findViewById(R.id.cvont)) {
            DialogHelper.confirm(this) {
                WebLauncher.openWebPage(this, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
            }
        }
    }

    // Shows the update dialog when the server reports a newer version, otherwise a toast.
    private suspend fun checkVersion(request: VersionRequest) {
        try {
            // A null response or a missing data field is treated like an error response and leads
            // to the failure toast.
            val apiResponse = ApiClient(1).getService().fetchVersionConfig(request)
            val config = apiResponse?.data
            if (apiResponse != null && apiResponse.code == 200
                && config != null && !config.configValue.isNullOrEmpty()
            ) {
                val info = Gson().fromJson(config.configValue, VersionInfo::class.java)
                // Any status other than 1 skips the comparison and falls through to the up-to-date
                // toast at the end.
                if (config.status == 1) {
                    // When the config has no versionId, the method returns without showing any
                    // toast or dialog.
                    if (info?.versionId == null) return
                    val current = AppInfo.versionName()
                    // The arguments are passed as the installed version first and the server
                    // version second.
                    if (VersionCompare.isNewer(current, info.versionId!!)) {
                        updateDialog = UpdateDialog(
                            this, info.versionId!!, info.versionBody!!,
                            info.downloadUrl!!, info.mustUpdate!!,
                        )
                        updateDialog.show()
                        return
                    }
                }
            } else {
                // An error answer, or one without its config, says nothing of the version.
                ToastUtil.show("检查更新失败，请稍后重试")
                return
            }
        } catch (e: CancellationException) {
            throw e // the screen was left (onDestroy)
        } catch (_: Exception) {
            // No answer, or one that does not read as a version config.
            ToastUtil.show("检查更新失败，请稍后重试")
            return
        }
        // Reached when the status is not 1 or when the server version is not reported as newer.
        ToastUtil.show("您已是最新版本")
    }

    /**
     * Builds the dialog in mode 1. Confirming shows a toast and posts exitRunnable with a 3000 ms
     * delay, so the screen stays usable until it runs.
     */
    fun showCancelAccountDialog() {
        if (!::cancelAccountDialog.isInitialized) {
            cancelAccountDialog = AccountActionDialog(this, 1)
        }
        cancelAccountDialog.setListener(object : AccountActionDialog.ConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                delayHandler.postDelayed(exitRunnable, 3000)
            }
        })
        cancelAccountDialog.show()
    }

    /**
     * Builds the dialog in mode 0. Confirming only opens the cancel-account dialog, so an exit
     * through this row needs two confirmations.
     */
    private fun showLogoutDialog() {
        if (!::logoutDialog.isInitialized) {
            logoutDialog = AccountActionDialog(this, 0)
        }
        logoutDialog.setListener(object : AccountActionDialog.ConfirmListener {
            override fun onConfirm() { showCancelAccountDialog() }
        })
        logoutDialog.show()
    }

    /**
     * Confirming a revoke shows its own toast and schedules the same delayed exitRunnable as
     * cancelling the account.
     */
    private fun showUnregisterDialog() {
        if (!::unregisterDialog.isInitialized) {
            unregisterDialog = PrivacyRevokeDialog(this)
        }
        unregisterDialog.setListener(object : PrivacyRevokeDialog.RevokeListener {
            override fun onRevoke() {
                Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                delayHandler.postDelayed(exitRunnable, 3000)
            }
        })
        unregisterDialog.show()
    }

    // Clears the stored login state and closes every open activity.
    private val exitRunnable = Runnable {
        // This runnable has already been taken off the queue when it runs, so this drops only
        // other pending posts. For example, if confirm was tapped twice within three seconds, the
        // second queued exit is removed and the cleanup runs once.
        delayHandler.removeCallbacksAndMessages(null)
        // The login flag, token and phone are overwritten in prefs rather than removed. The
        // session flag and the notification setting are then switched off.
        PrefsStore.put("is_login", false)
        PrefsStore.put("login_token", "")
        PrefsStore.put("login_phone", "")
        UserSession.setLoggedIn(false)
        AppSettings.getInstance().setNotificationEnabled(false)
        SdkRegistry.clear()
        ActivityCollector.getInstance().popAllActivity()
    }

    /**
     * It is declared after exitRunnable, but the lambda reads the property only when it runs, and
     * by then it is initialised.
     */
    private var delayHandler = Handler(Looper.getMainLooper())

    @RequiresApi(23)
    override fun onAnimationReady() { }

    override fun onResume() {
        super.onResume()
        // The flag is reset before the tip is shown, so later resumes skip it until initView sets
        // the flag again.
        if (PrefsStore.getBoolean("isFirst3")) {
            PrefsStore.put("isFirst3", false)
            val layout = findViewById<FrameLayout>(R.id.odyniiw)
            DialogHelper.showTip(this, layout)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        // Cancelling makes a suspended checkVersion resume with CancellationException, which it
        // rethrows, so no toast or dialog follows once the screen is gone.
        versionCheckJob?.cancel()
    }
}
