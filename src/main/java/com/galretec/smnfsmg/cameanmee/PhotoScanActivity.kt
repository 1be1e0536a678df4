/*
 * Shows a set of captured page images in a pager and, driven by the integer contentType from the
 * launching intent, sets up cropping, a tool menu, or sending the current page for recognition.
 * initView copies the intent extras into fields, then sets view visibility for the content type
 * and wires every click. recognize fetches a token, base64-encodes the current page and calls the
 * matching PhotoViewModel method. The LiveData results observed in observeData are forwarded to
 * ResultActivity under request 777. Menu option 1 either hands the photos back to the caller or
 * saves a SizeItem through the view model, and onActivityResult replaces a retaken page or
 * finishes once ResultActivity returns.
 */
package com.galretec.smnfsmg.cameanmee

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.baidu.ocr.ui.crop.CropView
import com.bumptech.glide.Glide
import com.app.main.PhotoViewModel
import com.solratix.smnfms.ProgressDialogFragment
import com.solratix.smnfms.WordEditDialog
import com.google.gson.Gson
import com.obmeren.ui.base.BaseActivity
import com.popew.smnfsms.BusinessLicenseResponse
import com.popew.smnfsms.CarQualityResponse
import com.popew.smnfsms.LocationIdentyResponse
import com.popew.smnfsms.RedWineResponse
import com.popew.smnfsms.WordsResultBean
import com.sdbndaowae.smfnsmer.Photo
import com.zs.scan.pointfun.R
import app.storage.SizeItem
import app.file.common.util.FileUtils
import app.storage.DialogHelper
import app.data.model.response.identify.CarIdentyResponse
import app.data.model.response.identify.SealIdentyResponse
import app.util.common.ClickUtil
import app.storage.util.PrefsStore
import app.util.common.StatusBarHelper
import app.util.common.TextUtil
import app.util.common.ToastUtil
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.InputDialog
import app.ui.dialog.StoragePermissionDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel as obtain
import java.io.File
import java.util.ArrayList
import app.api.core.token.AccessTokenManager
import common.core.helper.recognize.RecognizeHelper

/**
 * Extends BaseActivity typed on PhotoViewModel; the base class receives the layout id, the view
 * model built through Koin, and the initView and observeData hooks below.
 */
class PhotoScanActivity : BaseActivity<PhotoViewModel>() {

    /**
     * The page that onActivityResult replaces after a retake. The pager callback does not write
     * it, so it is separate from ViewPager2.currentItem; one menu button passes it to showToolMenu
     * in place of contentType.
     */
    var currentIndex = 0
    /**
     * Set only for two-sided cards in contentType 1. Its paths are a copy of photo's list, so
     * later writes into photo.paths do not reach it.
     */
    var editedPhoto: Photo? = null
    /**
     * Must be non-null when contentType is 1, because that branch dereferences it with !!. When
     * saving, null is stored as an empty string.
     */
    var cardType: String? = null
    /**
     * Indexes typeLabels for the title, picks the layout branch in initView, selects the
     * recognition call in recognize and chooses the save path in showToolMenu. It is 0 when the
     * extra is absent.
     */
    var contentType = 0
    /**
     * When true, the save image is hidden, and menu option 1 returns the photos under result 1009
     * without saving anything.
     */
    var isEdit = false
    /**
     * Given to WordEditDialog only when that dialog is first built. An empty list is passed as
     * null.
     */
    var resultList: List<WordsResultBean> = ArrayList()
    /**
     * A Photo whose paths run parallel to photo's. When it is set, cropping and the returned
     * result read from it in preference to photo, and a retake writes the new page into both.
     */
    internal var watermarkedPhoto: Photo? = null
    /**
     * Created lazily and reused. Every recognition handler dismisses it at its end, whatever the
     * outcome.
     */
    var pickerDialog: ProgressDialogFragment? = null

    /**
     * The pages being shown, read from the "photos" extra. Many paths below dereference it with
     * !!, so they need the extra to be present.
     */
    var photo: Photo? = null
    private var inputDialog: InputDialog? = null
    /**
     * Built once and reused. Its confirm listener finishes the activity.
     */
    private var resultDialog: StoragePermissionDialog? = null
    /**
     * Built once. showToolMenu replaces its callback on every call.
     */
    private var menuDialog: WordEditDialog? = null
    internal var exitDialog: ConfirmDialog? = null

    /**
     * Built on first access, which is either the photo block in initView or the retake branch of
     * onActivityResult.
     */
    internal val pagerAdapter by lazy {
        ScanPageAdapter(this)
    }

    /**
     * Runs all setup in one pass. Extras must be read first, because every later branch depends on
     * contentType, cardType and photo.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setup(this, findViewById<RelativeLayout>(R.id.hmhgd_xmsgj))

        // A missing intent leaves every field at its default, so contentType stays 0 and photo
        // stays null.
        intent?.let {
            photo = it.getParcelableExtra("photos")
            contentType = it.getIntExtra("contentType", 0)
            cardType = it.getStringExtra("cardType")
            isEdit = it.getBooleanExtra("isEdit", false)
            // Hides the view whose click is onSaveClick, so edit mode has no direct save button.
            if (isEdit) {
                findViewById<ImageView>(R.id.hvqpjfd_rfwyq).visibility = View.GONE
            }
        }

        // The top back image and the system back key open the same confirmation dialog.
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener {
            confirmExit()
        }

        // For the recognition types and type 11, the retake text only finishes this activity and
        // sets no result here. For every other type it runs RetakeAction.
        if (contentType == 3 || contentType == 7 || contentType == 8 || contentType == 9 || contentType == 10 || contentType == 11) {
            findViewById<TextView>(R.id.kikg_vtcmjtf).text = "重拍"
            findViewById<TextView>(R.id.kikg_vtcmjtf).setOnClickListener {
                DialogHelper.guard(this) {
                    finish()
                }
            }
        } else {
            findViewById<TextView>(R.id.kikg_vtcmjtf).setOnClickListener { RetakeAction(this).invoke() }
        }

        // Indexed by contentType, with twelve entries for 0 to 11; contentType 7, for example,
        // shows the eighth label. A value outside 0 to 11 leaves the title text as the layout set
        // it.
        val typeLabels = arrayOf(
            "文件扫描",
            "证件扫描",
            "文字识别",
            "红酒识别",
            "添加水印",
            "格式转换",
            "拍照翻译",
            "营业执照核验",
            "地标识别",
            "车型识别",
            "印章识别",
            "试卷分析"
        )
        if (contentType in typeLabels.indices) {
            findViewById<TextView>(R.id.emra_kvcp).text = typeLabels[contentType]
        }


        findViewById<ViewPager2>(R.id.vkvv).apply {
            // Keeps one page on each side of the visible page built.
            offscreenPageLimit = 1
        }

        // With no photo the pager gets no adapter and the counter keeps its layout text. With
        // three paths the counter starts at "1/3".
        photo?.let { photos ->
            findViewById<ViewPager2>(R.id.vkvv).adapter = pagerAdapter
            pagerAdapter.setItems(photos.paths)
            findViewById<TextView>(R.id.qusgcg_awkrob).text = "1/${photos.paths.size}"
        }

        when (contentType) {
            // Type 2 shows the crop and result buttons plus the qxdaby button, which runs
            // RecognizeHelper over every page, and hides the tool menu text and the bottom bar.
            2 -> {
                findViewById<TextView>(R.id.myomzu_qbta).visibility = View.VISIBLE
                findViewById<TextView>(R.id.wyvdoc).text = "裁剪图片"

                findViewById<TextView>(R.id.xzcnoer_iffyqzl).visibility = View.GONE
                findViewById<TextView>(R.id.dgftsvd_byiaf).visibility = View.GONE

                findViewById<TextView>(R.id.qxdaby).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.pufqb).visibility = View.GONE


            }

            // Same layout as type 2, except that the xzcnoer_iffyqzl tool menu button stays
            // visible.
            11 -> {
                findViewById<TextView>(R.id.myomzu_qbta).visibility = View.VISIBLE
                findViewById<TextView>(R.id.wyvdoc).text = "裁剪图片"
                findViewById<TextView>(R.id.xzcnoer_iffyqzl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dgftsvd_byiaf).visibility = View.GONE

                findViewById<TextView>(R.id.qxdaby).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.pufqb).visibility = View.GONE
            }

            // The recognition types hide all editing controls and show only ontmy_tqtjq, which
            // calls recognize. Only type 7 gets the verify label.
            3, 7, 8, 9, 10 -> {
                findViewById<TextView>(R.id.wyvdoc).visibility = View.GONE
                findViewById<TextView>(R.id.xzcnoer_iffyqzl).visibility = View.GONE
                findViewById<TextView>(R.id.dgftsvd_byiaf).visibility = View.GONE
                findViewById<LinearLayout>(R.id.renxgd_jquyia).visibility = View.GONE

                findViewById<TextView>(R.id.ontmy_tqtjq).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ontmy_tqtjq).text = if (contentType == 7) {
                    "立即核验"
                } else {
                    "立即识别"
                }
            }

            // Card type: the three checks are substring matches on cardType, so any other card
            // kind falls through with no layout change.
            1 -> {
                // Two-sided cards are shown as one combined page
                if (cardType!!.contains("身份证") || cardType!!.contains("户口本(双拼)") || cardType!!.contains(
                        "卡证(双拼)"
                    )
                ) {
                    // A fresh list, so editedPhoto does not share photo's paths list.
                    val pathList = arrayListOf<String>()
                    pathList.addAll(photo!!.paths)
                    editedPhoto = Photo(
                        pathList,
                        photo!!.title,
                        photo!!.name,
                        cardType ?: "",
                        0,
                        photo!!.timestamp
                    )
                    // Switches to the scroll view that shows the first two pages before the
                    // adapter gets the copied paths.
                    loadPhotoViews()
                    editedPhoto?.let { pagerAdapter.setItems(it.paths) }
                }
            }
        }

        // Registered after the adapter is set. It runs only on a page change, so the first page's
        // arrow state comes from the layout until the user swipes.
        findViewById<ViewPager2>(R.id.vkvv).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position != 0) {
                    DialogHelper.guard(this@PhotoScanActivity) {}
                }

                // Counts pages from photo rather than editedPhoto. With three pages, position 0
                // shows "1/3" and disables previous (vcdtxn_nzopbq), position 2 shows "3/3" and
                // disables next (zctrmfh), and position 1 enables both. A single page disables
                // both. Each state sets the image resource paired with it.
                photo?.let {
                    findViewById<TextView>(R.id.qusgcg_awkrob).text = "${position + 1}/${it.paths.size}"
                    if (it.paths.size == 1) {
                        findViewById<ImageView>(R.id.zctrmfh).isEnabled = false
                        findViewById<ImageView>(R.id.zctrmfh).setImageResource(2131493096)
                        findViewById<ImageView>(R.id.vcdtxn_nzopbq).isEnabled = false
                        findViewById<ImageView>(R.id.vcdtxn_nzopbq).setImageResource(2131493061)
                    } else if (position + 1 == 1) {
                        findViewById<ImageView>(R.id.vcdtxn_nzopbq).isEnabled = false
                        findViewById<ImageView>(R.id.vcdtxn_nzopbq).setImageResource(2131493061)
                        findViewById<ImageView>(R.id.zctrmfh).isEnabled = true
                        findViewById<ImageView>(R.id.zctrmfh).setImageResource(2131493087)
                    } else if (position + 1 == it.paths.size) {
                        findViewById<ImageView>(R.id.zctrmfh).isEnabled = false
                        findViewById<ImageView>(R.id.zctrmfh).setImageResource(2131493096)
                        findViewById<ImageView>(R.id.vcdtxn_nzopbq).isEnabled = true
                        findViewById<ImageView>(R.id.vcdtxn_nzopbq).setImageResource(2131492987)
                    } else {
                        findViewById<ImageView>(R.id.zctrmfh).isEnabled = true
                        findViewById<ImageView>(R.id.zctrmfh).setImageResource(2131493087)
                        findViewById<ImageView>(R.id.vcdtxn_nzopbq).isEnabled = true
                        findViewById<ImageView>(R.id.vcdtxn_nzopbq).setImageResource(2131492987)
                    }
                }
            }
        })

        // The previous and next arrows move the pager, and the save image opens the tool menu.
        findViewById<ImageView>(R.id.vcdtxn_nzopbq).setOnClickListener { onPrevClick(it) }
        findViewById<ImageView>(R.id.zctrmfh).setOnClickListener { onNextClick(it) }
        findViewById<ImageView>(R.id.hvqpjfd_rfwyq).setOnClickListener { onSaveClick(it) }

        // Most of the buttons below route through DialogHelper.guard before acting; the block runs
        // inside the guard, so what the guard decides controls whether the action happens.
        ClickUtil.bind(findViewById<TextView>(R.id.xzcnoer_iffyqzl)) {
            DialogHelper.guard(this) {
                showToolMenu(contentType)
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.dgftsvd_byiaf)) {
            DialogHelper.guard(this) {
                showResultLayout()
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.ywflskt_tstazxi)) {
            DialogHelper.guard(this) {
                showToolMenu(contentType)
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.uddq_xdxwc)) {
            DialogHelper.guard(this) {
                showToolMenu(contentType)
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.wyvdoc)) {
            DialogHelper.guard(this) {
                setCropMode(true)
            }
        }
        // Leaving crop mode is the one action here with no guard.
        ClickUtil.bind(findViewById<ImageView>(R.id.ufqwle)) {
            setCropMode(false)
        }
        ClickUtil.bind(findViewById<ImageView>(R.id.fffr)) {
            // Passes currentIndex as the menu type, so after a save the check against 2 in
            // showToolMenu sees the page index, not contentType.
            DialogHelper.guardIdle(this) {
                showToolMenu(currentIndex)
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.myomzu_qbta)) {
            DialogHelper.guard(this) {
                showResultLayout()
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.fdxycx)) {
            DialogHelper.guard(this) {
                showResultLayout()
            }
        }
        // Returns from the result layout to the scroll view preview.
        ClickUtil.bind(findViewById<ImageView>(R.id.wdbxgi)) {
            switchToPreview()
        }
        ClickUtil.bind(findViewById<ImageView>(R.id.zazthv_qmsv)) {
            DialogHelper.guard(this) {
                ReplaceCaptureAction(this).invoke()
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.nqczrzh)) {
            DialogHelper.guard(this) {
                showToolMenu(contentType)
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.ontmy_tqtjq)) {
            // Recognition uses guardIdle, like the tool menu on fffr, rather than guard.
            DialogHelper.guardIdle(this) {
                recognize()
            }
        }
        ClickUtil.bind(findViewById<TextView>(R.id.qxdaby)) {
            DialogHelper.guard(this) {
                // Passes every page of photo as a File, not only the current one; photo must be
                // non-null here.
                RecognizeHelper.recognizeFiles(this, photo!!.paths.map { File(it) }.toMutableList())
            }
        }
        ClickUtil.bind(findViewById<LinearLayout>(R.id.renxgd_jquyia)) {
            DialogHelper.guard(this) {
                showToolMenu(contentType)
            }
        }
    }

    /**
     * Each LiveData goes to one handler. Every handler ends by dismissing the progress dialog that
     * recognize showed.
     */
    override fun observeData() {
        viewModel.apply {
            redWineResult.observe(this@PhotoScanActivity) { onRedWineResult(it) }
            businessLicenseResult.observe(
                this@PhotoScanActivity
            ) { onBusinessLicenseResult(it) }
            carQualityResult.observe(this@PhotoScanActivity) { onCarQualityResult(it) }
            locationResult.observe(this@PhotoScanActivity) { onLocationResult(it) }
            carIdentyResult.observe(this@PhotoScanActivity) { onCarModelResult(it) }
            sealIdentyResult.observe(this@PhotoScanActivity) { onSealResult(it) }
        }
    }

    override fun createViewModel(): PhotoViewModel {
        // Koin's getViewModel, imported as obtain, with no qualifier and no parameters.
        return obtain(PhotoViewModel::class, null, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_scan
    }

    override fun onEmptyHook() {}

    /**
     * Result type 0. When hasdetail is 0, return@let leaves only the lambda; let then yields Unit,
     * which is non-null, so the elvis toast does not run twice, and the dialog is still dismissed.
     */
    private fun onRedWineResult(resultResponse: RedWineResponse?) {
        if (null != resultResponse) {
            resultResponse.getResult()?.let {
                if (it.hasdetail == 0) {
                    ToastUtil.show("无识别结果")
                    return@let
                }
                val intent = Intent(this, ResultActivity::class.java)
                    .putExtra("typeResult", 0)
                    .putExtra(
                        "redWineResult", resultResponse.getResult()
                    )
                // All result screens use request 777, which onActivityResult checks for the 778
                // and 779 replies.
                startActivityForResult(intent, 777)
            }
                ?: ToastUtil.show("无识别结果")
        } else {
            ToastUtil.show("无识别结果")
        }
        pickerDialog?.dismiss()
    }

    /**
     * Result type 3, and only when a non-empty landmark came back. The image sent on is the first
     * page's path, whichever page was recognised.
     */
    private fun onLocationResult(resultResponse: LocationIdentyResponse?) {
        if (null != resultResponse && null != resultResponse.getResult()
            && TextUtil.isNotEmpty(resultResponse.getResult().getLandmark())
        ) {
            val intent = Intent(this, ResultActivity::class.java)
                .putExtra("typeResult", 3)
                .putExtra("image", photo?.paths!![0])
                .putExtra("locationResult", resultResponse)
            startActivityForResult(intent, 777)
        } else {
            ToastUtil.show("无识别结果")
        }
        pickerDialog?.dismiss()
    }

    /**
     * Result type 1. A null response and a response without words_result both open the same
     * dialog, and confirming it closes this screen. Only words_result is sent on.
     */
    private fun onBusinessLicenseResult(resultResponse: BusinessLicenseResponse?) {
        if (null != resultResponse) {
            if (null == resultResponse.getWords_result()) {
                if (resultDialog == null) {
                    resultDialog = StoragePermissionDialog(this)
                }
                resultDialog!!.setOnConfirmListener {
                    finish()
                }
                resultDialog!!.show()
            } else {
                val intent = Intent(this, ResultActivity::class.java)
                    .putExtra("typeResult", 1)
                    .putExtra(
                        "businessLicenseResult",
                        resultResponse.getWords_result()
                    )
                startActivityForResult(intent, 777)
            }
        } else {
            if (resultDialog == null) {
                resultDialog = StoragePermissionDialog(this)
            }
            resultDialog!!.setOnConfirmListener {
                finish()
            }
            resultDialog!!.show()
        }
        pickerDialog?.dismiss()
    }

    /**
     * Result type 5. It needs a non-empty words_result list; an empty list shows the no-result
     * toast.
     */
    private fun onSealResult(resultResponse: SealIdentyResponse?) {
        if (null != resultResponse && null != resultResponse.getWords_result() && resultResponse.getWords_result().isNotEmpty()) {
            val intent = Intent(this, ResultActivity::class.java)
                .putExtra("typeResult", 5)
                .putExtra("image", photo?.paths!![0])
                .putExtra(
                    "sealResult",
                    resultResponse
                )
            startActivityForResult(intent, 777)
        } else {
            ToastUtil.show("无识别结果")
        }
        pickerDialog?.dismiss()
    }

    /**
     * Result type 4. The whole response is sent on, together with the first page's path.
     */
    private fun onCarModelResult(resultResponse: CarIdentyResponse?) {
        if (null != resultResponse) {
            if (null == resultResponse.getWords_result()) {
                ToastUtil.show("无识别结果")
            } else {
                val intent = Intent(this, ResultActivity::class.java)
                    .putExtra("typeResult", 4)
                    .putExtra("image", photo?.paths!![0])
                    .putExtra(
                        "carResult",
                        resultResponse
                    )
                startActivityForResult(intent, 777)
            }
        } else {
            ToastUtil.show("无识别结果")
        }
        pickerDialog?.dismiss()
    }

    /**
     * Result type 2. Only words_result is sent on, together with the first page's path.
     */
    private fun onCarQualityResult(resultResponse: CarQualityResponse?) {
        if (null != resultResponse) {
            if (null == resultResponse.getWords_result()) {
                ToastUtil.show("无识别结果")
            } else {
                val intent = Intent(this, ResultActivity::class.java)
                    .putExtra("typeResult", 2)
                    .putExtra("image", photo?.paths!![0])
                    .putExtra(
                        "carQualityResult",
                        resultResponse.getWords_result()
                    )
                startActivityForResult(intent, 777)
            }
        } else {
            ToastUtil.show("无识别结果")
        }
        pickerDialog?.dismiss()
    }

    private fun saveEditedBitmap(
        bitmap: Bitmap,
        watermarkText: String,
        currentIndex: Int
    ): Boolean {
        val bmp = DialogHelper.applyWatermark(this, bitmap, watermarkText)
        if (bmp == null) return false
        bitmap.recycle()
        val file =
            FileUtils.createFile(this, "${System.currentTimeMillis()}.png")
        Log.v("fiflepath", photo!!.paths[0])
        Log.v("fiflepathMarket", watermarkedPhoto!!.paths[0])
        val saved = DialogHelper.saveBitmap(bmp, file)
        if (saved) {
            watermarkedPhoto!!.paths[currentIndex] = file.absolutePath
            Log.v("fiflepath", photo!!.paths[0])
            Log.v("fiflepathMarket", watermarkedPhoto!!.paths[0])
        } else {
            bmp.recycle()
        }
        return saved
    }

    /**
     * Used for two-sided cards. It shows page one, and page two when at least two exist, in the
     * scroll view; a single page leaves the second image view as the layout set it. It also swaps
     * the crop and tool buttons for the result button.
     */
    private fun loadPhotoViews() {
        findViewById<NestedScrollView>(R.id.zlrdsv_edej).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.qzpf).visibility = View.GONE

        Glide.with(this)
            .load(photo!!.paths[0])
            .into(findViewById(R.id.zdbvb))

        if (photo!!.paths.size >= 2) {
            Glide.with(this)
                .load(photo!!.paths[1])
                .into(findViewById(R.id.wdrfp_ulnsypx))
        }

        findViewById<TextView>(R.id.wyvdoc).visibility = View.GONE
        findViewById<TextView>(R.id.xzcnoer_iffyqzl).visibility = View.GONE
        findViewById<TextView>(R.id.fdxycx).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.aensd).visibility = View.GONE
    }


    /**
     * The dialog is built once, but the listener, title and text are set again on every call;
     * title and text are set after show.
     */
    private fun confirmExit() {
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(
                this, "提示", "返回将放弃已拍摄页面，确认返回吗？"
            )
        }
        exitDialog!!.setOnConfirmListener {
            finish()
        }
        exitDialog!!.show()
        exitDialog!!.setTitle("提示")
        exitDialog!!.setText("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * Back never leaves directly; it always asks for confirmation first.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Builds a SizeItem keyed by the photo name, with the paths stored as a JSON array. Three
     * paths report progress 0, 1, 2 and 3 and store ["a","b","c"]. Nothing waits for the save to
     * finish before the caller sets its result.
     */
    fun submitPhotos() {
        // Does nothing when photo is null. Called from onActivityResult just before setResult(999)
        // and finish.
        photo?.let {
            updateProgress(0)
            val saveRequest = SizeItem()
            val t = System.currentTimeMillis()
            saveRequest.setFlag(false)
            saveRequest.setPhotoId(photo!!.name)
            saveRequest.setTime(t)
            saveRequest.setProgress(0)
            // Same fields as the save branch in showToolMenu, so the stored type is contentType
            // and a missing cardType becomes an empty string.
            saveRequest.setType(contentType)
            saveRequest.setCardType(cardType ?: "")
            val images: ArrayList<String> = ArrayList()
            for (index in 0 until photo!!.paths.size) {
                images.add(photo!!.paths[index])
                updateProgress((index + 1))
            }
            saveRequest.setImages(Gson().toJson(images))
            viewModel.save(saveRequest, "save_insert")
        }
    }

    /**
     * Sends the current page to the recognition service of this contentType; the result arrives
     * in the LiveData observed in observeData.
     */
    private fun recognize() {
        // Uses the pager's current item. A null photo or an index past the list returns before any
        // dialog is shown.
        val path = photo?.paths?.getOrNull(findViewById<ViewPager2>(R.id.vkvv).currentItem) ?: return
        if (pickerDialog == null) {
            pickerDialog = ProgressDialogFragment(this)
        }
        pickerDialog!!.show(supportFragmentManager)
        // The progress dialog stays up until a result handler runs, or until an empty token
        // dismisses it on the UI thread with the no-result toast.
        AccessTokenManager.fetchToken(this, null, object : AccessTokenManager.TokenCallback {
            override fun onToken(token: String?) {
                if (token.isNullOrEmpty()) {
                    runOnUiThread {
                        pickerDialog?.dismiss()
                        ToastUtil.show("无识别结果")
                    }
                    return
                }
                // Reads the whole file into memory. NO_WRAP keeps the base64 text on one line with
                // no line breaks.
                val body = hashMapOf("image" to Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP))
                // initView shows the recognize button only for these five types; any other
                // contentType sends no request.
                when (contentType) {
                    3 -> viewModel.redWine(token, body)
                    7 -> viewModel.businessLicense(token, body)
                    8 -> viewModel.locationIdenty(token, body)
                    9 -> viewModel.carIdenty(token, body)
                    10 -> viewModel.sealIdenty(token, body)
                }
            }
        })
    }

    /**
     * Same guarded tool menu as the other menu buttons, using contentType.
     */
    fun onSaveClick(v: View?) {
        DialogHelper.guard(this) {
            showToolMenu(contentType)
        }
    }

    /**
     * Shows the result frame and its top bar and hides the scroll preview and the bottom bar;
     * switchToPreview sets these same five views the opposite way.
     */
    private fun showResultLayout() {
        findViewById<FrameLayout>(R.id.qzpf).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.zlrdsv_edej).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.poyyynb_wvqlkrd).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.pcgvdik).visibility = View.GONE
        findViewById<LinearLayout>(R.id.aensd).visibility = View.VISIBLE
    }

    private fun switchToPreview() {
        findViewById<FrameLayout>(R.id.qzpf).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.zlrdsv_edej).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.poyyynb_wvqlkrd).visibility = View.GONE
        findViewById<LinearLayout>(R.id.pcgvdik).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.aensd).visibility = View.GONE
    }

    /**
     * ViewPager2 keeps the index within the adapter's range, so on the first page this leaves the
     * page in place; onNextClick behaves the same way on the last page.
     */
    fun onPrevClick(v: View?) {
        findViewById<ViewPager2>(R.id.vkvv).apply {
            currentItem = currentItem - 1
        }
    }

    fun onNextClick(v: View?) {
        findViewById<ViewPager2>(R.id.vkvv).apply {
            currentItem = currentItem + 1
        }
    }

    /**
     * Updates only while the dialog's window exists and is showing, with photo's page count as the
     * total; the second of three pages reports 2 of 3.
     */
    fun updateProgress(count: Int) {
        pickerDialog?.let {
            if (it.dialog != null && it.dialog!!.isShowing) {
                it.setProgress(count, photo!!.paths.size)
            }
        }
    }

    /**
     * Entering crop mode loads the current page, from watermarkedPhoto when it is set and from photo
     * otherwise. A current item beyond the list leaves the crop view unchanged. Leaving crop mode
     * clears the crop view's file.
     */
    internal fun setCropMode(enable: Boolean) {
        if (enable) {
            findViewById<FrameLayout>(R.id.qzpf).visibility = View.GONE
            findViewById<LinearLayout>(R.id.aensd).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pcgvdik).visibility = View.GONE
            // Crop mode hides the result frame and both bars and shows the crop container and its
            // toolbar; the else branch restores them.
            findViewById<FrameLayout>(R.id.ymkyd_dmiev).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.cwur_voygf).visibility = View.VISIBLE
            if (watermarkedPhoto != null) {
                if (watermarkedPhoto!!.paths.size > findViewById<ViewPager2>(R.id.vkvv).currentItem) {
                    findViewById<CropView>(R.id.sxiu).setFilePath(
                        watermarkedPhoto!!.paths[findViewById<ViewPager2>(R.id.vkvv).currentItem]
                    )
                }
            } else if (photo!!.paths.size > findViewById<ViewPager2>(R.id.vkvv).currentItem) {
                findViewById<CropView>(R.id.sxiu).setFilePath(
                    photo!!.paths[findViewById<ViewPager2>(R.id.vkvv).currentItem]
                )
            }
        } else {
            findViewById<FrameLayout>(R.id.qzpf).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.aensd).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pcgvdik).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.ymkyd_dmiev).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cwur_voygf).visibility = View.GONE
            findViewById<CropView>(R.id.sxiu).setFilePath(null)
        }
    }


    /**
     * The dialog is built once, with resultList as it is then. The callback is replaced on every
     * call, so it always sees the latest argument. The argument is the contentType from most
     * callers, and it is compared to 2 once the save completes.
     */
    private fun showToolMenu(menuType: Int) {
        if (menuDialog == null) {
            menuDialog = WordEditDialog(
                this, resultList.ifEmpty { null }
            )
        }
        menuDialog!!.show(supportFragmentManager)
        menuDialog!!.callback = object : WordEditDialog.OptionListener {
            override fun onOptionSelected(option: Int) {
                // Option 0 asks to exit, 1 returns or saves the photos, 3 goes back a page, 7 to
                // 10 go forward a page, and 2, 4, 5 and 6 do nothing.
                when (option) {
                    0 -> {
                        confirmExit()
                    }

                    2, 4, 5, 6 -> {

                    }

                    1 -> {
                        // With no photo this returns before the progress dialog is shown.
                        if (photo == null) {
                            return
                        }
                        if (pickerDialog == null) {
                            pickerDialog = ProgressDialogFragment(this@PhotoScanActivity)
                        }
                        pickerDialog!!.show(supportFragmentManager)
                        // In edit mode nothing is saved. The photos go back to the caller under
                        // result code 1009, taking watermarkedPhoto when it is set and photo otherwise.
                        if (isEdit) {
                            pickerDialog?.dismiss()
                            // Sets the "isrefresh" preference before handing the photos back.
                            PrefsStore.put("isrefresh", true)
                            val intent = Intent()
                            if (watermarkedPhoto != null) {
                                intent.putExtra("photos", watermarkedPhoto)
                            } else {
                                intent.putExtra("photos", photo)
                            }
                            setResult(1009, intent)
                            finish()
                        } else if (contentType == 0 || contentType == 1 || contentType == 4) {
                            // These types continue into DocumentEditActivity, which stores the
                            // document: nothing is saved here, the photos go back under 999.
                            pickerDialog?.dismiss()
                            setResult(999, Intent().putExtra("photos", watermarkedPhoto ?: photo))
                            finish()
                        } else {
                            // Every other type saves here, building the same SizeItem as
                            // submitPhotos and reporting progress from 0 up to the page count.
                            updateProgress(0)
                            val saveRequest = SizeItem()
                            val t = System.currentTimeMillis()
                            saveRequest.setFlag(false)
                            saveRequest.setPhotoId(photo!!.name)
                            saveRequest.setTime(t)
                            saveRequest.setProgress(0)
                            saveRequest.setType(contentType)
                            saveRequest.setCardType(cardType ?: "")
                            val images: ArrayList<String> = ArrayList()
                            for (index in 0 until photo!!.paths.size) {
                                images.add(photo!!.paths[index])
                                updateProgress((index + 1))
                            }
                            saveRequest.setImages(Gson().toJson(images))
                            viewModel.save(saveRequest, "save_insert")

                            // A new observer is added on every save from this menu, and only the
                            // "save_insert" tag closes the screen. After that, 2 sends result 999
                            // with no extras, and any other argument finishes without setting a
                            // result here.
                            viewModel.saveResult.observe(this@PhotoScanActivity) {
                                if (it == "save_insert") {
                                    pickerDialog?.dismiss()
                                    PrefsStore.put("isrefresh", true)
                                    val intent = Intent()
                                    if (menuType == 2) {
                                        setResult(999, intent)
                                    }
                                    finish()
                                }
                            }
                        }
                    }

                    3 -> {
                        // Uses the same clamped index change as the arrow buttons.
                        findViewById<ViewPager2>(R.id.vkvv).currentItem =
                            findViewById<ViewPager2>(R.id.vkvv).currentItem - 1
                    }

                    7, 8, 9, 10 -> {
                        findViewById<ViewPager2>(R.id.vkvv).currentItem =
                            findViewById<ViewPager2>(R.id.vkvv).currentItem + 1
                    }
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Any exception raised while handling a result is caught and ignored, including a failed
        // cast to Photo or a currentIndex outside the list, and the screen stays as it was.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Only the first returned path is used. It replaces the page at currentIndex in photo,
            // and in watermarkedPhoto when that is set. An empty list leaves both unchanged.
            if (requestCode == 600 && resultCode == 601 && data != null) {
                val p = data.getParcelableExtra<Parcelable>("photos")
                if (p != null) {
                    if ((p as Photo).paths != null) {
                        val result = p.paths
                        if (result.size > 0) {
                            if (photo != null) {
                                photo!!.paths[currentIndex] = result[0]
                                if (watermarkedPhoto != null) {
                                    watermarkedPhoto!!.paths[currentIndex] = result[0]
                                }
                                // Rebinds only the replaced page, not the whole pager.
                                pagerAdapter.notifyItemChanged(currentIndex)
                            }
                        }
                    }
                }
            }
            // ResultActivity returned 778: the photos are saved, then result 999 is set and the
            // screen closes.
            if (requestCode == 777 && resultCode == 778) {
                submitPhotos()
                setResult(999)
                finish()
            }
            // ResultActivity returned 779: result 999 is set and the screen closes without saving.
            if (requestCode == 777 && resultCode == 779) {
                setResult(999)
                finish()
            }
        } catch (_: Exception) {
        }
    }

}
