/*
 * Shows a document passed in through the intent and lets the user rename it, pick a destination
 * folder, save it to the database, copy its pages to the gallery, export them to one PDF, or share
 * them. The folder picker's callback fills dataList, level, position, itemIndex and the child
 * lists. saveDocument later reads that state to choose between inserting a new top-level record
 * and rewriting the chosen folder's childDatas JSON. Save results come back through two view-model
 * LiveData streams, and each handler checks the event name so only the matching one acts. Every
 * page loop reports progress through postProgress.
 */
package com.galretec.smnfsmg.photo

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.app.main.PhotoViewModel
import com.bumptech.glide.Glide
import com.sdbndaowae.smfnsmer.Photo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obmeren.ui.base.ViewModelActivity
import com.solratix.smnfms.FolderPickerDialog
import com.solratix.smnfms.ProgressDialogFragment
import com.zs.scan.pointfun.R
import app.storage.SizeItem
import app.file.common.util.FileUtils
import app.storage.DialogHelper
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.InputDialog
import app.util.common.ClickUtil
import app.util.common.StatusBarHelper
import app.storage.util.PrefsStore
import app.util.common.ToastUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinGetViewModel
import java.io.File

// 文档编辑：重命名、选择保存目录、保存到相册、导出PDF与分享
class DocumentEditActivity : ViewModelActivity<PhotoViewModel>() {

    /**
     * Document read from the "photos" extra. The save steps read its name and page paths and write
     * its id and type, and it is passed on to PhotoEditActivity.
     */
    private var photo: Photo? = null
    /**
     * Folder list from the picker callback. It stays empty until a folder is chosen, which makes
     * saveDocument insert a new top-level record.
     */
    private lateinit var dataList: MutableList<SizeItem>
    /**
     * Entries of the chosen folder whose isSelected is true, decoded when level is 2 or more.
     * itemIndex indexes this filtered list, not the full one.
     */
    private lateinit var childDataList: MutableList<SizeItem>
    /**
     * Full child list copied from the picker. At level 1 the new record is appended here, and the
     * whole list becomes the folder's childDatas.
     */
    private var childDataListAll: MutableList<SizeItem>? = mutableListOf()
    private lateinit var childTwoDataList: List<SizeItem>
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Copied onto every saved record. When it is 5, a finished save closes the screen without
     * opening PhotoEditActivity.
     */
    private var contentType = 0
    /**
     * Set by startSave and not cleared in this class, so later save taps are ignored.
     */
    private var pendingSave = false
    /**
     * Result handlers navigate and finish only when this is true.
     */
    private var ready = false
    private lateinit var fileDialog: FolderPickerDialog
    private lateinit var discardDialog: ConfirmDialog
    private lateinit var renameDialog: InputDialog
    /**
     * Level 0 means the document home, level 1 the folder at dataList[position], and level 2 or
     * more the child at itemIndex inside that folder.
     */
    private var position = 0
    private var level = 0
    private var itemIndex = 0// 列表子项的position
    private var cardType:String? = null
    /**
     * Id passed to PhotoEditActivity. It holds the picker's savedFileId for updates and is
     * replaced by the new row id after an insert; it is 0 if neither happened.
     */
    private var savedId = 0

    /**
     * Both lists start empty, so saveDocument can read them before the picker has run.
     */
    init {
        dataList = mutableListOf()
        childDataList = mutableListOf()
    }
    
    override fun getLayoutId(): Int {
        return R.layout.app_main_nbn_
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val root = findViewById<RelativeLayout>(R.id.hmhgd_xmsgj)
        StatusBarHelper.initLayout(this, root)
        findViewById<ImageView>(R.id.ctzte_qebvzg).setImageResource(R.drawable.app_icon_back)
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener { view ->
            onBackClick(this, view)
        }
        intent?.let { data ->
            photo = data.getParcelableExtra("photos")
            // A missing contentType falls back to 0. cardType may stay null and is later stored as
            // an empty string.
            contentType = data.getIntExtra("contentType", 0)
            cardType = data.getStringExtra("cardType")
            photo?.let { item ->
                findViewById<TextView>(R.id.emra_kvcp).text = item.name
                // The thumbnail is the first page, and the counter shows the page count, for
                // example "3" for three pages.
                Glide.with(this).load(item.imagePaths!![0]).into(findViewById<ImageView>(R.id.kcdx))
                findViewById<TextView>(R.id.qusgcg_awkrob).text = "${item.imagePaths!!.size}"
            }
        }
        findViewById<TextView>(R.id.emra_kvcp).setOnClickListener { view ->
            onRenameClick(this, view)
        }

        findViewById<TextView>(R.id.okgtl).setOnClickListener { view ->
            onSelectClick(this, view)
        }

        ClickUtil.bindClick(findViewById<TextView>(R.id.tlkahj), object : ClickUtil.OnClickListener {
            override fun onClick() {
                // Gallery save runs from the picker callback, or from onActivityResult for request
                // 1001 when the request was still waiting; each path takes the waiting request, so
                // only one runs. Both wait for idle before copying.
                DialogHelper.startPicker(this@DocumentEditActivity, DialogHelper.createIntent(), 0, 1001) {
                    DialogHelper.runOnIdle(this@DocumentEditActivity) {
                        saveToGallery()
                    }
                }
            }
        })

        ClickUtil.bindClick(findViewById<TextView>(R.id.kjviwwj), object : ClickUtil.OnClickListener {
            override fun onClick() {
                DialogHelper.runWithStorage(this@DocumentEditActivity) {
                    shareDocument()
                }
            }
        })

        ClickUtil.bindClick(findViewById<TextView>(R.id.wdga_uafh), object : ClickUtil.OnClickListener {
            override fun onClick() {
                DialogHelper.runWithStorage(this@DocumentEditActivity) {
                    exportPdf()
                }
            }
        })

        ClickUtil.bindClick(findViewById<TextView>(R.id.fbtrs_nnncfl), object : ClickUtil.OnClickListener {
            @SuppressLint("SuspiciousIndentation")
            override fun onClick() {
                // A second tap after the first save has started does nothing, because pendingSave
                // is never reset.
                if (!pendingSave) {
                    startSave()
                }
            }
        })
    }

    override fun onPrepare() {
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 matches the request code given to startPicker above; other codes reach only super.
        if (requestCode == 1001) {
            DialogHelper.runAfterResult {
                DialogHelper.runOnIdle(this) {
                    saveToGallery()
                }
            }
        }
    }

    private fun onRenameClick(activity: DocumentEditActivity, view: View) {
        // The dialog is built once, with the name at that moment; the confirm listener is replaced
        // on every tap.
        if (!::renameDialog.isInitialized) {
            renameDialog = InputDialog(activity, "重命名", "重命名", photo!!.name)
        }
        activity.renameDialog.setOnConfirmListener(object : InputDialog.OnConfirmListener {
            override fun onConfirm(content: String) {
                // Empty input leaves the name unchanged. A non-empty name updates both the label
                // and photo.name, which the save later copies into the record.
                if (content.isNotEmpty()) {
                    findViewById<TextView>(R.id.emra_kvcp).text = content
                    photo?.name = content
                }
            }
        })
        activity.renameDialog.show()
    }

    private fun onBackClick(activity: DocumentEditActivity, view: View) {
        activity.showDiscardDialog()
    }

    public override fun getViewModel(): PhotoViewModel {
        // Resolved through Koin with no qualifier and no parameters.
        return koinGetViewModel(PhotoViewModel::class, null, null)
    }

    private fun onSelectClick(activity: DocumentEditActivity, view: View) {
        showFileDialog(activity)
    }

    private fun showDiscardDialog() {
        if (!::discardDialog.isInitialized) {
            // The confirm callback finishes the screen, dropping the captured pages. Back press and
            // the back icon both land here.
            discardDialog = ConfirmDialog(this, title = "提示", msg = "返回将放弃已拍摄页面，确认返回吗？")
        }
        discardDialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
        discardDialog.show()
        // The message is set again after show().
        discardDialog.setMessage("返回将放弃已拍摄页面，确认返回吗？")
    }

    override fun onBackPressed() {
        showDiscardDialog()
    }

    private fun showFileDialog(activity: DocumentEditActivity) {
        // A new picker dialog is created and shown on every tap, and its callback is attached
        // after showNow.
        fileDialog = FolderPickerDialog(activity, activity.mViewModel)
        fileDialog.showNow(activity.supportFragmentManager, "fileButtomDialog")
        fileDialog.callback = (object : FolderPickerDialog.OnSelectListener {
            override fun onSelected(savedFileId: Int, folderList: List<SizeItem>?, folderLevel: Int, folderPosition: Int, childIndex: Int, jsonChilds: List<SizeItem>, jsonChildsSub: List<SizeItem>) {
                // toMutableList copies each list, so later edits in saveDocument change these
                // copies rather than the lists the picker passed.
                val mdatas = folderList.orEmpty().toMutableList(); val mchildDatasAll = jsonChilds.toMutableList(); val mchildTwoDatasAll = jsonChildsSub.toMutableList()
                savedId = savedFileId
                dataList = mdatas
                level = folderLevel
                position = folderPosition
                itemIndex = childIndex
                childDataListAll = mchildDatasAll
                childTwoDataList = mchildTwoDatasAll
                // The label is fixed text at level 0, the folder's name at level 1, and the
                // chosen child's name deeper down.
                if (level == 0) {
                    findViewById<TextView>(R.id.okgtl).text = "文档首页"
                } else if(level == 1) {
                    findViewById<TextView>(R.id.okgtl).text = mdatas.get(position).name
                } else if(!mdatas.get(position).content.isNullOrEmpty()) {
                    childDataList.clear()
                    // The folder's content JSON is decoded, and only the selected entries are
                    // kept. For example, if entries 0 and 2 of three are selected, childDataList
                    // holds those two, and itemIndex 1 names the third original entry.
                    val entries = Gson().fromJson<MutableList<SizeItem>>(dataList.get(position).content,object : TypeToken<List<SizeItem>>(){}.type)
                    for(bean in entries) {
                        if(bean.isSelected) {
                            childDataList.add(bean)
                        }
                    }

                    findViewById<TextView>(R.id.okgtl).text = childDataList.get(itemIndex).name
                }
            }
        })
    }

    private fun startSave() {
        // Set before the idle callback is queued, so a tap in between is ignored too.
        pendingSave = true
        DialogHelper.runOnIdle(this) {
            saveDocument()
        }
    }

    private fun saveItemInsert(item: SizeItem) {
        // Observers are attached right after the request, tagged with the event name they should
        // answer.
        mViewModel.saveIdInsert(item, "save_id_insert")
        observeSaveResult("save_id_insert")
    }

    private fun saveItemUpdate(item: SizeItem) {
        mViewModel.saveUpdate(item, "save_update")
        observeSaveResult("save_update")
    }

    private fun saveDocument() {
        // The progress dialog is created on first need and reused by later saves and by the PDF
        // export.
        if (progressDialog == null) progressDialog = ProgressDialogFragment(this)
        progressDialog!!.showDialog(supportFragmentManager)
        var imagePath = ""
        postProgress(0)
        // Set before any database call is queued: the result may arrive inside this call, and
        // every result must navigate (or finish).
        ready = true
        // With no folder list or at level 0, a new top-level record is inserted. Levels 1 and 2
        // update the folder record at dataList[position].
        if (dataList.size > 0) {
            if (level == 0) {
                saveNewDocument()
            } else if (level == 1) {
                // Level 1 builds a record of fileType 1, appends it to the folder's full child
                // list, stores that list as the folder's childDatas JSON, and updates the folder.
                val fileDaoBean = SizeItem()
                fileDaoBean.isSelected = false
                fileDaoBean.name = photo!!.name
                fileDaoBean.time = System.currentTimeMillis()
                // The document gets the record's id and type, so the document passed on carries
                // the same values as the stored record.
                photo!!.id = fileDaoBean.id!!
                fileDaoBean.fileType = 1
                photo!!.type = 1
                fileDaoBean.contentType = contentType
                fileDaoBean.cardType = cardType?:""
                val jsonArray = mutableListOf<String>()
                // Page paths are copied in order into a JSON string array. Progress runs 1..n, so
                // for three pages the dialog reads 1, 2 and 3 of 3.
                for (i in photo!!.imagePaths!!.indices) {
                    jsonArray.add(photo!!.imagePaths!![i])
                    postProgress(i + 1)
                }
                imagePath = Gson().toJson(jsonArray)
                fileDaoBean.imageJson = imagePath
                childDataList.add(fileDaoBean)
                childDataListAll?.add(fileDaoBean)
                // If childDataListAll is null, childDataList is written instead.
                dataList.get(position).childDatas = Gson().toJson(childDataListAll?:childDataList)
                saveItemUpdate(dataList.get(position))
            } else if (level == 2) {
                // Level 2 builds a record of fileType 2, nested one step deeper than level 1.
                val childFileDaoBean = SizeItem()
                childFileDaoBean.isSelected = false
                childFileDaoBean.name = photo!!.name
                childFileDaoBean.time = System.currentTimeMillis()
                photo!!.id = childFileDaoBean.id!!
                childFileDaoBean.fileType = 2
                photo!!.type = 2
                childFileDaoBean.contentType = contentType
                childFileDaoBean.cardType = cardType?:""
                val jsonArray = mutableListOf<String>()
                for (i in photo!!.imagePaths!!.indices) {
                    jsonArray.add(photo!!.imagePaths!![i])
                    postProgress(i + 1)
                }
                imagePath = Gson().toJson(jsonArray)
                childFileDaoBean.imageJson = imagePath
                val listType = object : TypeToken<List<SizeItem>>(){}.type
                var list = mutableListOf<SizeItem>()
                // The chosen child's content is decoded, or an empty list is used if it has none,
                // and the new record is appended. The result is written to that child's
                // childDatas.
                if(!childDataList.get(itemIndex).content.isNullOrEmpty()) {
                    list = Gson().fromJson<MutableList<SizeItem>>(childDataList.get(itemIndex).content,listType)
                }
                list.add(childFileDaoBean)

                childDataList.get(itemIndex).childDatas = Gson().toJson(list)
                // 只追加当前目录下未被选中的子项
                childDataListAll?.forEach { item ->
                    if(!item.isSelected) {
                        childDataList.add(item)
                    }
                }
                // childDataList now holds the selected entries, including the edited child,
                // followed by every unselected entry from the full list.
                dataList.get(position).childDatas = Gson().toJson(childDataList)
                saveItemUpdate(dataList.get(position))
            }
        } else {
            saveNewDocument()
        }
    }

    private fun saveNewDocument() {
        // Builds a top-level record of fileType 0 and inserts it; the insert result supplies the
        // new id.
        val fileDaoBean = SizeItem()
        fileDaoBean.isSelected = false
        fileDaoBean.name = photo!!.name
        fileDaoBean.time = System.currentTimeMillis()
        photo!!.id = fileDaoBean.id!!
        photo!!.type = 0
        fileDaoBean.fileType = 0
        fileDaoBean.contentType = contentType
        fileDaoBean.cardType = cardType?:""
        val jsonArray = mutableListOf<String>()
        for (i in photo!!.imagePaths!!.indices) {
            jsonArray.add(photo!!.imagePaths!![i])
            postProgress(i + 1)
        }
        fileDaoBean.imageJson = Gson().toJson(jsonArray)

        saveItemInsert(fileDaoBean)
    }

    private fun onSaveIdResult(event: String, activity: DocumentEditActivity, statusMessage: Long?) {
        if("save_id_insert" == event) {
            // The Long row id is narrowed to Int for savedId. Both handlers set "isrefresh" and
            // dismiss progress before any navigation.
            savedId = statusMessage!!.toInt()
            PrefsStore.put("isrefresh", true)
            progressDialog?.dismiss()
            if(ready) {
                if(contentType != 5) {
                    val intent = Intent(activity, PhotoEditActivity::class.java)
                    intent.putExtra("id", savedId)
                    intent.putExtra("photos", photo)
                    startActivity(intent)
                }
                finish()
            }
        }
    }

    private fun onUpdateResult(event: String, activity: DocumentEditActivity, statusMessage: String?) {
        // savedId here is still the value from the picker. Calls carrying the insert event fall
        // through this check.
        if("save_update" == event) {
            PrefsStore.put("isrefresh", true)
            progressDialog?.dismiss()
            if(ready) {
                if(contentType != 5) {
                    val intent = Intent(activity, PhotoEditActivity::class.java)
                    intent.putExtra("id", savedId)
                    intent.putExtra("photos", photo)
                    startActivity(intent)
                }
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun observeSaveResult(event: String) {
        // Both streams are observed for either kind of save, and the event check in each handler
        // leaves only the matching one acting. Every call adds a new pair of observers bound to
        // this activity's lifecycle.
        mViewModel.getStatusMessage().observe(this, Observer<String> { value -> onUpdateResult(event, this, value) })
        mViewModel.getInsertedId().observe(this, Observer<Long> { value -> onSaveIdResult(event, this, value) })
    }

    private fun postProgress(progress: Int) {
        // Posts to the UI thread, so the save and export loops can report progress from any
        // thread.
        runOnUiThread { updateProgressDialog(this, progress) }
    }

    private fun updateProgressDialog(activity: DocumentEditActivity, progress: Int) {
        // Updates only when the fragment's dialog exists and is showing. The total is always the
        // page count.
        progressDialog?.let { dialog ->
            dialog.dialog?.let { d ->
                if (d.isShowing) {
                    dialog.updateCount(progress, photo!!.imagePaths!!.size)
                }
            }
        }
    }

    private fun saveToGallery() {
        if (photo != null) {
            // Copies go to a folder named by the app_name string under FileUtils.getRootDir().
            val dir = FileUtils.getRootDir().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
            var i = 0
            var savePath = ""
            // Progress goes 0, then 1..n. This method does not show the dialog, so updates apply
            // only if it is already showing.
            postProgress(0)
            for (imagePath in photo!!.imagePaths!!) {
                i++
                postProgress(i)
                if (!File(dir).exists()) File(dir).mkdirs()
                val file = File(dir, System.currentTimeMillis().toString() + "_" + i + ".png")
                // i was incremented first, so i - 1 is the index of the current path. The copy is
                // named by the current time in milliseconds and the page number, so pages saved in
                // the same millisecond keep their own files.
                DialogHelper.copyFile(photo!!.imagePaths!![i - 1], file.absolutePath)

                savePath = file.absolutePath
                val values = ContentValues()
                // From Android 10 MediaStore refuses a raw path: the row gets a name and folder and
                // the copy's bytes are written through its uri.
                if (Build.VERSION.SDK_INT < 29) values.put(MediaStore.Images.Media.DATA, savePath)
                else values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + file.parentFile!!.name)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                // Each page gets its own MediaStore row, and the insert result is asserted
                // non-null.
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                if (Build.VERSION.SDK_INT >= 29) contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
                // The scan broadcast names the copy's file path.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath)))
            }
            // The toast shows once, after every page has been copied and registered.
            ToastUtil.showToast("保存成功")
        }
    }

    private fun exportPdf() {
        photo?.let { item ->
            val dir = FileUtils.getRootDir().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
            // The output is named by the current time in milliseconds with a .pdf extension, and
            // the folder is created if missing.
            val outfile = File(dir + "/" + System.currentTimeMillis() + ".pdf")
            if (!File(dir).exists()) File(dir).mkdirs()
            if (progressDialog == null) progressDialog = ProgressDialogFragment(this)
            progressDialog!!.showDialog(supportFragmentManager)
            postProgress(0)
            var saveCount = 0
            // Each page path is passed to FileUtils.addImageToPdf with the same output path, in
            // page order.
            for (i in item.imagePaths!!.indices) {
                saveCount++
                postProgress(saveCount)
                FileUtils.addImageToPdf(item.imagePaths!![i], outfile.absolutePath)
            }
            // After the loop, saveCount equals the page count, so the dialog is dismissed and the
            // PDF is opened if the file exists.
            if (saveCount == photo!!.imagePaths!!.size) {
                progressDialog?.dismiss()
                if (outfile.exists()) {
                    FileUtils.openFile(this, outfile)
                }
            }
        }
    }

    private fun shareDocument() {
        photo?.let { item ->
            if (item.imagePaths!!.size == 1) {
                FileUtils.shareFile(this, File(item.imagePaths!![0]))
            } else {
                val files = mutableListOf<File>()
                for (i in item.imagePaths!!.indices) {
                    files.add(File(item.imagePaths!![i]))
                }
                FileUtils.shareFiles(this, files)
            }
        }
    }
}
