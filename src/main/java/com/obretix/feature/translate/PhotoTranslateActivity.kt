/*
 * Shows a captured photo, sends it off for image translation, lets the user flip between the
 * original and the translated picture, and saves the result. Launch extras supply the photo path
 * and the language pair. When a path is present, initViews loads the photo and calls
 * startTranslation, which compresses the file with Luban, fetches an access token and hands a
 * multipart request to the view model. The view model's translationResultData feeds
 * onTranslationResponse, which decodes the returned Base64 image into bitmap, and errorFlag feeds
 * onNoTextChecked. Saving writes bitmap to a PNG and asks the view model to insert a record, and
 * the page finishes once statusMessage reports the matching tag.
 */
package com.obretix.feature.translate

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.core.token.AccessTokenManager
import app.storage.SizeItem
import app.photo.utils.PhotoUtils
import app.ui.dialog.ConfirmDialog
import app.util.common.ClickUtil
import app.storage.util.PrefsStore
import app.util.common.StatusBarHelper
import app.util.common.TimeUtil
import app.util.common.ToastUtil
import app.file.common.util.FileUtils.createImageFile
import com.bumptech.glide.Glide
import com.app.main.PhotoViewModel
import com.solratix.smnfms.ProgressDialogFragment
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.obmeren.ui.base.BaseActivity
import com.popew.smnfsms.TranslationResponse
import com.viawuejiak.smnag.TranslateEditText
import com.zs.scan.pointfun.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinGetViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 拍照翻译页面
 */
class PhotoTranslateActivity : BaseActivity<PhotoViewModel>() {

    private var noTextDialog: ConfirmDialog? = null
    /**
     * Holds the timer that hides the mode hint; it is disposed in onDestroy and before each toggle
     * starts a new hint.
     */
    private var disposable: Disposable? = null

    /**
     * Decoded translated image. It stays null until a response has a non-empty pasteImg, and
     * onNoTextChecked resets it to null; the save and toggle guards both test it.
     */
    private var bitmap: Bitmap? = null
    private var photoPath: String? = null
    /**
     * Base64 image string from the response; onNoTextChecked sets it to an empty string so
     * isNullOrEmpty guards treat it as no result.
     */
    private var translatedImage: String? = null

    private var exitDialog: ConfirmDialog? = null
    private var progressDialog: ProgressDialogFragment? = null
    private var languageDialog: LanguagePickerDialog? = null

    /**
     * Read only by the save button, which calls saveTranslatedImage while this is false.
     */
    private var translated = false

    /**
     * Language codes default to auto-detect into "en", are replaced by launch extras or the
     * picker, and are sent as the "from" and "to" form fields on every translation.
     */
    private var fromLang = "auto"
    private var toLang = "en"
    private var fromLangText = "自动检测"
    private var toLangText = "英语"
    // 1: 当前显示译图；0: 当前显示原图
    private var displayMode = 1

    override fun getLayoutId() = R.layout.activity_photo_translate

    override fun initData() {}

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.hmhgd_xmsgj).let {
            StatusBarHelper.fit(this, it)
            ImmersionBar.with(this).statusBarDarkFont(false).init()
        }

        findViewById<ImageView>(R.id.sprwy_ibnuwx).setOnClickListener(::onCloseClickListener)
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener(::onCloseClick)
        findViewById<ImageView>(R.id.sprwy_ibnuwx).setOnClickListener(::onBackClick)

        // A missing extra keeps the default above, so the labels always show a display name.
        intent?.let {
            photoPath = it.getStringExtra("photos")
            fromLang = it.getStringExtra("from") ?: fromLang
            toLang = it.getStringExtra("to") ?: toLang
            fromLangText = it.getStringExtra("fromTxt") ?: fromLangText
            toLangText = it.getStringExtra("toTxt") ?: toLangText

            findViewById<TextView>(R.id.pkjbzk).text = fromLangText
            findViewById<TextView>(R.id.rwbt).text = toLangText
        }

        // With no "photos" extra, nothing is previewed and no translation starts.
        photoPath?.let {
            Glide.with(this)
                .load(it)
                .into(findViewById<ImageView>(R.id.akbmb_sxpau))
            startTranslation()
        }

        ClickUtil.setOnClickListener(findViewById<TextView>(R.id.xzcnoer_iffyqzl), object : ClickUtil.OnClickListener {
            override fun onClick() {
                PhotoUtils.checkCameraPermission(this@PhotoTranslateActivity) {
                    setRetakeDialogIfNeeded()
                }
            }
        })

        ClickUtil.setOnClickListener(findViewById<TextView>(R.id.leoqivz), object : ClickUtil.OnClickListener {
            override fun onClick() {
                PhotoUtils.checkStoragePermission(this@PhotoTranslateActivity) {
                    // Saving needs both the Base64 result and a decoded bitmap; if either is
                    // missing, the no-text dialog is shown instead.
                    if (translatedImage.isNullOrEmpty() || bitmap == null) {
                        showNoTextDialogInstance()
                        return@checkStoragePermission
                    }

                    if (!translated) {
                        saveTranslatedImage()
                    }
                }
            }
        })

        // Taps do nothing until a translation succeeds. With displayMode 1, a tap reloads the
        // original from photoPath and sets 0; the next tap puts back the stored bitmap without
        // decoding again.
        ClickUtil.setOnClickListener(findViewById<ImageView>(R.id.akbmb_sxpau), object : ClickUtil.OnClickListener {
            override fun onClick() {
                if (translatedImage.isNullOrEmpty() || bitmap == null) {
                    return
                }

                if (displayMode == 1) {
                    photoPath?.let {
                        Glide.with(this@PhotoTranslateActivity)
                            .load(it)
                            .into(findViewById<ImageView>(R.id.akbmb_sxpau))
                    }
                    displayMode = 0
                } else {
                    findViewById<ImageView>(R.id.akbmb_sxpau).setImageBitmap(bitmap)
                    displayMode = 1
                }

                // Dropping the earlier countdown stops it from hiding the new hint early.
                disposable?.dispose()
                showDisplayMode(displayMode)
            }
        })

        ClickUtil.setOnClickListener(findViewById<RelativeLayout>(R.id.cbjwa_vrajoit), object : ClickUtil.OnClickListener {
            override fun onClick() {
                // The picker is created once and reused. Its listener is set again on each open,
                // and a choice re-runs translation on the same photoPath.
                if (languageDialog == null) {
                    languageDialog = LanguagePickerDialog(this@PhotoTranslateActivity)
                }

                languageDialog?.let {
                    it.show(supportFragmentManager)
                    it.setListener { originLang, targetLang, originName, targetName ->
                        fromLang = originLang
                        toLang = targetLang
                        fromLangText = originName
                        toLangText = targetName

                        findViewById<TextView>(R.id.pkjbzk).text = fromLangText
                        findViewById<TextView>(R.id.rwbt).text = toLangText
                        startTranslation()
                    }
                }
            }
        })
    }

    override fun createViewModel(): PhotoViewModel =
        koinGetViewModel(PhotoViewModel::class, null, null)

    override fun observeViewModel() {
        viewModel.translationResultData.observe(this) { onTranslationResponse(it) }
        viewModel.errorFlag.observe(this) { onNoTextChecked(it) }
    }

    /**
     * Shows the hint for the current mode. intervalRange(0, 4, 0, 1, SECONDS) emits 0, 1, 2, 3 at
     * seconds 0 to 3 and then completes, so the hint hides about three seconds after it appears.
     */
    private fun showDisplayMode(mode: Int) {
        displayMode = mode
        findViewById<TextView>(R.id.mdajida_hwivs).visibility = View.VISIBLE
        if (displayMode == 1) {
            findViewById<TextView>(R.id.mdajida_hwivs).text = "点击图片切换原图"
        } else {
            findViewById<TextView>(R.id.mdajida_hwivs).text = "点击图片切换译图"
        }

        // 提示文字显示数秒后隐藏
        disposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { }
            .doOnComplete { findViewById<TextView>(R.id.mdajida_hwivs).visibility = View.GONE }
            .subscribe()
    }

    /**
     * Precondition: bitmap is non-null, which the save button's guard ensures before calling; the
     * !! depends on that.
     */
    private fun saveTranslatedImage() {
        // The progress dialog is created once and reused on later saves.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment(this, 1)
        }

        progressDialog?.let {
            it.show(supportFragmentManager)
            // The file name is the current epoch milliseconds plus ".png".
            val fileName = createImageFile(this, System.currentTimeMillis().toString() + ".png")
            val success = PhotoUtils.saveBitmap(bitmap!!, fileName)
            if (success) {
                val time = System.currentTimeMillis()
                val request = SizeItem().apply {
                    loading = false
                    title = "拍照翻译" + TimeUtil.format(time)
                    timestamp = time
                    type = 0
                    step = 6
                    // A JSON array holding the one absolute path of the saved PNG.
                    imageList = Gson().toJson(listOf(fileName.absolutePath))
                }
                // The tag passed here is the string onSaveResult compares against. The observer
                // that follows is what delivers the view model's reply.
                viewModel.sendRequest(request, "translation_save_insert")
                viewModel.statusMessage.observe(this) { onSaveResult(it) }
            }
        }
    }

    /**
     * Only the "translation_save_insert" tag finishes the page. It sets the "isrefresh" preference
     * to true and returns result code 996 with an empty Intent.
     */
    private fun onSaveResult(message: String) {
        if (message == "translation_save_insert") {
            progressDialog?.dismiss()
            PrefsStore.put("isrefresh", true)
            ToastUtil.show("保存成功")
            setResult(996, Intent())
            finish()
        }
    }

    private fun onTranslationResponse(response: TranslationResponse) {
        translatedImage = response.pasteImg

        // An empty pasteImg leaves the screen in the translating state set by startTranslation.
        if (!translatedImage.isNullOrEmpty()) {
            findViewById<TextView>(R.id.xzcnoer_iffyqzl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.leoqivz).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.sprwy_ibnuwx).visibility = View.GONE
            findViewById<TranslateEditText>(R.id.fuvlr_bklbxx).visibility = View.GONE
            ToastUtil.show("翻译成功")
            val decodedBytes = Base64.decode(translatedImage, Base64.DEFAULT)
            // decodeByteArray returns null for bytes it cannot decode, which leaves bitmap null,
            // so the toggle and save guards still block.
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            findViewById<ImageView>(R.id.akbmb_sxpau).setImageBitmap(bitmap)
            showDisplayMode(1)
        }
    }

    /**
     * Clears the result so both guards fail, restores the pre-result buttons, and shows the dialog
     * whose confirm finishes the page.
     */
    private fun onNoTextChecked(isNoText: Boolean) {
        if (isNoText) {
            bitmap = null
            translatedImage = ""
            findViewById<TextView>(R.id.xzcnoer_iffyqzl).visibility = View.GONE
            findViewById<TextView>(R.id.leoqivz).visibility = View.GONE
            findViewById<ImageView>(R.id.sprwy_ibnuwx).visibility = View.VISIBLE
            showNoTextDialogInstance()
        }
    }

    /**
     * Runs on first load and after every language change. It resets the screen to its in-progress
     * state by hiding retake and save, showing close, and clearing the edit field.
     */
    private fun startTranslation() {
        findViewById<TextView>(R.id.xzcnoer_iffyqzl).visibility = View.GONE
        findViewById<TextView>(R.id.leoqivz).visibility = View.GONE
        findViewById<ImageView>(R.id.sprwy_ibnuwx).visibility = View.VISIBLE
        findViewById<TranslateEditText>(R.id.fuvlr_bklbxx).setText("")
        findViewById<TranslateEditText>(R.id.fuvlr_bklbxx).visibility = View.VISIBLE
        // 先压缩图片，再获取令牌上传翻译
        val compressBuilder = Luban.with(this)
        compressBuilder.load(photoPath)
        // Luban leaves files of 100 KB or less uncompressed and passes them straight to onSuccess.
        compressBuilder.ignoreBy(100)
        compressBuilder.setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File) {
                // The token is fetched only after compression succeeds, so the upload always uses
                // the compressed or passed-through file.
                AccessTokenManager.fetchToken(this@PhotoTranslateActivity, null, object : AccessTokenManager.TokenCallback {
                    override fun onToken(token: String?) {
                        val params = HashMap<String, RequestBody>()
                        params["from"] = createTextBody(fromLang)
                        params["to"] = createTextBody(toLang)
                        // "v" and "paste" are sent as fixed values, alongside the chosen language
                        // codes.
                        params["v"] = createTextBody("3")
                        params["paste"] = createTextBody("1")
                        // A null or empty token sends no request and shows no message.
                        if (!token.isNullOrEmpty()) {
                            viewModel.translateImage(token, params, createFilePart(file, "image"))
                        }
                    }
                })
            }

            // Only compression failures reach this toast; token and network errors come through
            // other paths.
            override fun onError(e: Throwable) {
                ToastUtil.show("翻译失败")
            }

            override fun onStart() {
            }
        })
        compressBuilder.launch()
    }

    /**
     * Shares exitDialog with showExitDialog. The title, message and confirm listener are set again
     * on each call, so the shared instance shows retake wording here; confirming finishes the
     * page.
     */
    private fun setRetakeDialogIfNeeded() {
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(this, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
        }

        exitDialog?.let {
            it.setOnConfirmListener(object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    finish()
                }
            })
            it.show()
            it.setTitle("重拍替换")
            it.setMessage("重拍替换将删除当前图片，确定重拍吗？")
        }
    }

    /**
     * Uses the same exitDialog instance as the retake flow and sets the exit-confirmation wording
     * again on each call. Confirming finishes the activity.
     */
    private fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }

        exitDialog?.let {
            it.setOnConfirmListener(object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    finish()
                }
            })
            it.show()
            it.setTitle("提示")
            it.setMessage("返回将放弃已拍摄页面，确认返回吗？")
        }

    }

    /**
     * Built once with an empty title and the no-text message; confirming finishes the page.
     */
    private fun showNoTextDialogInstance() {
        if (noTextDialog == null) {
            noTextDialog = ConfirmDialog(this, "", "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确", false)
        }

        noTextDialog?.let {
            it.show()
            it.setOnConfirmListener(object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    finish()
                }
            })
        }
    }

    private fun onCloseClickListener(v: View) {
        showExitDialog()
    }

    private fun onBackClick(v: View) {
        showExitDialog()
    }

    private fun onCloseClick(v: View) {
        showExitDialog()
    }


    /**
     * Builds the upload part: the form field name is desc, the file name is file.name, and the
     * body streams from the file.
     */
    fun createFilePart(file: File, desc: String): MultipartBody.Part {
        val requestBody = file.asRequestBody("File".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(desc, file.name, requestBody)
    }

    /**
     * Wraps a plain string as a form-data text field, as used for from, to, v and paste.
     */
    fun createTextBody(text: String): RequestBody {
        return text.toRequestBody("multipart/form-data".toMediaTypeOrNull())
    }
}
