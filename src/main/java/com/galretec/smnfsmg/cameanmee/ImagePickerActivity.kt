/*
 * Lets the user pick local images from the MediaStore, copies the chosen files into app storage
 * and hands them back to the caller. initData reads the launch extras to set the pick limit, loads
 * the photo list off the main thread, and wires the grid taps and the confirm button. Confirming
 * runs copySelectedPhotos in the background; it shows progress through postProgress and ends in
 * finishWithResult. The photos list, selectedCount and copiedPaths are shared by these steps, and
 * selectedCount is kept by hand next to each item's isChoose flag.
 */
package com.galretec.smnfsmg.cameanmee

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.common.ClickUtil
import app.util.common.StatusBarHelper
import app.util.common.TimeUtil
import app.util.common.ToastUtil
import app.file.common.util.FileUtils.copyFile
import app.common.util.ioDispatcher
import core.util.base.AdHelper.loadBanner
import app.common.util.runInBackground
import app.common.util.runWithLoading
import app.file.common.util.FileUtils
import com.dhaje.dsnbnsesr.PhotoPickAdapter
import com.solratix.smnfms.ProgressDialogFragment
import com.base.ui.activity.BaseActivity2
import com.model.item.PhotoItem
import com.sdbndaowae.smfnsmer.Photo
import com.zs.scan.pointfun.R
import java.io.File

class ImagePickerActivity : BaseActivity2() {
    private var contentType: Int = 0
    /**
     * Counts chosen items. It is changed alongside each adapter toggle rather than recounted, and
     * compared with copiedPaths.size to decide when copying is done.
     */
    private var selectedCount = 0
    private var cardType: String? = null

    private val photos = mutableListOf<PhotoItem>()
    private val adapter by lazy { PhotoPickAdapter(this) }

    private var loadingDialog: ProgressDialogFragment? = null
    private var copiedPaths = mutableListOf<String>()
    /**
     * Set on the first confirm that has a selection and never cleared, so later taps start no
     * second copy.
     */
    private var submitted = false
    private var selectorNumber: Int = 0
    private var isAgain: Int = 0
    /**
     * Upper limit for multi-select: 20 unless a card label or a repeat request changes it.
     */
    private var maxCount = 20

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener { finish() }

        intent?.let {
            contentType = it.getIntExtra("contentType", 0)
            selectorNumber = it.getIntExtra("isSelectorqNumber",0)
            isAgain = it.getIntExtra("isagin",0)
            cardType = it.getStringExtra("cardType")
            // Three of the labels cap the pick at 2, the other six set 20, and a label not listed
            // keeps the current value.
            cardType?.let {
                when (it) {
                    "卡证(双拼)" -> maxCount = 2
                    "卡证" -> maxCount = 20
                    "护照" -> maxCount = 20
                    "户口本" -> maxCount = 20
                    "行驶证" -> maxCount = 20
                    "身份证" -> maxCount = 2
                    "银行卡" -> maxCount = 20
                    "驾驶证" -> maxCount = 20
                    "户口本(双拼)" -> maxCount = 2
                }
            }
            // A nonzero isagin extra overrides the label limit: with isSelectorqNumber 5 the cap
            // is 5 whatever the label. An absent count extra reads as 0.
            if (isAgain!=0){
                maxCount = selectorNumber
            }
        }

        val root = findViewById<View>(R.id.vrrwvt_tnmtcsy)
        StatusBarHelper.bind(this, root)

        // Photo scanning runs on the dispatcher from ioDispatcher, so the MediaStore query stays
        // off the main thread.
        runWithLoading(ioDispatcher(), 0) { loadLocalPhotos(this) }

        adapter.setOnItemClickListener { _, view, position ->
            if (view.id == R.id.mlztvdfzhaeh) {
                // Content types 3 to 8 are single-pick: selectOnly keeps one item and the count is
                // forced to 1.
                if (contentType == 3 || contentType == 4 || contentType == 5 || contentType == 6 || contentType == 7 || contentType == 8) {
                    adapter.selectOnly(position)
                    selectedCount = 1
                } else {
                    // Only adding a new item at the cap is blocked; deselecting is always allowed.
                    // With maxCount 2 and two picked, tapping a third shows the toast and the
                    // count stays 2.
                    if (selectedCount == maxCount && !photos[position].isChoose && contentType != 4) {
                        ToastUtil.show("最多支持选择${maxCount}张")
                    } else {
                        adapter.toggleSelect(position)
                        // The count follows the item's flag after the toggle, so it rises on
                        // select and falls on deselect.
                        if (photos[position].isChoose) {
                            selectedCount++
                        } else {
                            selectedCount--
                        }
                    }
                }
                findViewById<TextView>(R.id.bqcrvdn).text = "已选择图片" + selectedCount + "张"
            }

        }

        val btnConfirm = findViewById<TextView>(R.id.rwnamb_pmcnkcu)
        ClickUtil.setOnSafeClick(btnConfirm, object : ClickUtil.OnSafeClickListener {
            override fun onSafeClick() {
                if (selectedCount > 0) {
                    if (!submitted) {
                        submitted = true
                        copyInBackground()
                    }
                } else {
                    ToastUtil.show("请选择图片")
                }
            }
        })

        val adContainer = findViewById<FrameLayout>(R.id.hpwt_hpnegyh)
        loadBanner(adContainer)
    }

    override fun getLayoutId(): Int = R.layout.activity_image_picker

    override fun initListeners() {
    }

    private fun getPhotoAdapter(): PhotoPickAdapter = adapter

    @SuppressLint("SuspiciousIndentation")
    private fun copySelectedPhotos() {
        // A fresh list means the result holds only this run's copies.
        copiedPaths = mutableListOf()

        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment(this)
        }
        loadingDialog?.show(supportFragmentManager)
        // Progress starts at 0 of selectedCount before any file is copied.
        postProgress(0)

        var completed = 0

        for (i in photos.indices) {
            if (photos[i].isChoose) {
                val path = photos[i].path
                if (!path.isNullOrEmpty() && File(path).exists()) {
                    // Every copy is named after the current millisecond and its place in the
                    // list, so picks copied in one millisecond keep their own files. The
                    // extension is .jpg even when the source is png or bmp.
                    val newFile = FileUtils.createFile(
                        this,
                        "${System.currentTimeMillis()}_$i.jpg"
                    )
                    copyFile(path, newFile.absolutePath)
                    copiedPaths.add(newFile.absolutePath)
                    completed++
                    postProgress(completed)
                    // Once every selected file is copied, the dialog closes and the result is
                    // returned from inside the loop. The check after the loop then sees equal
                    // sizes and does nothing more.
                    if (copiedPaths.size == selectedCount) {
                        loadingDialog?.dismiss()
                        finishWithResult()
                    }
                }
            }
        }
        // A selected file deleted since the grid loaded was skipped: the copies of the others are
        // returned now; with none copied the dialog just closes.
        if (copiedPaths.size < selectedCount) {
            loadingDialog?.dismiss()
            if (copiedPaths.isNotEmpty()) finishWithResult()
        }
    }

    /**
     * Called from the background copy, so the update hops to the UI thread and is dropped when the
     * dialog isn't showing. With three selected, the second copy shows 2 of 3.
     */
    private fun postProgress(value: Int) {
        runOnUiThread {
            val fragment = loadingDialog
            if (fragment != null && fragment.dialog?.isShowing == true) {
                fragment.setProgress(value, selectedCount)
            }
        }
    }

    fun loadLocalPhotos(context: Context) {
        photos.clear()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver: ContentResolver = context.contentResolver
        // All columns of the external image table are queried with no filter or sort, so rows come
        // in the provider's default order.
        val cursor = contentResolver.query(uri, null, null, null, null)

        // The early return only happens on SDK levels below 14
        if (cursor == null || cursor.count <= 0) {
            try {
                if (Build.VERSION.SDK.toInt() < 14) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }

        // A null cursor skips the loop and an empty one yields no rows; either way the grid still
        // gets the photos list.
        while (cursor != null && cursor.moveToNext()) {
            val column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val path = cursor.getString(column)
            // The extension is whatever follows the last dot: /a/IMG_1.JPG gives jpg. With no dot,
            // lastIndexOf gives -1 and start becomes 0, so the whole path is compared and the file
            // is skipped.
            val start = path.lastIndexOf(".") + 1
            val end = path.length
            val fileType = path.substring(start, end).lowercase()
            if (fileType == "jpg" || fileType == "png" || fileType == "jpeg" || fileType == "bmp") {
                // Rows whose file no longer exists on disk are left out of the grid.
                if (!File(path).exists()) continue
                val imgInfo = PhotoItem().apply { this.path = path }
                photos.add(imgInfo)
            }
        }

        try {
            cursor?.close()
        } catch (e: Exception) {
        }

        // The adapter is attached here, after loading, and receives the same photos list that the
        // click handler indexes by position.
        findViewById<RecyclerView>(R.id.hxld_ongmj).adapter = getPhotoAdapter()
        getPhotoAdapter().setData(photos)
    }

    private fun copyInBackground() {
        runInBackground {
            copySelectedPhotos()
        }
    }

    private fun finishWithResult() {
        // Content types 0 to 10 each map to a title; any other value gives an empty title.
        val titleStr = when (contentType) {
            0 -> "文件扫描"
            1 -> "证件扫描"
            2 -> "文字识别"
            3 -> "红酒识别"
            4 -> "添加水印"
            5 -> "格式转换"
            6 -> "拍照翻译"
            7 -> "营业执照核验"
            8 -> "地标识别"
            9 -> "车型识别"
            10 -> "印章识别"
            else -> ""
        }
        val time = System.currentTimeMillis()
        // One timestamp serves both the name, which is the title plus the formatted time, and the
        // last field. A missing card type becomes an empty string.
        val photo = Photo(
            copiedPaths,
            titleStr,
            titleStr + TimeUtil.formatTime(time),
            cardType ?: "",
            0,
            time
        )
        val intent = Intent().apply { putExtra("photos", photo) }
        // The caller reads the Photo under the photos key, with result code 701.
        setResult(701, intent)
        finish()
    }
}
