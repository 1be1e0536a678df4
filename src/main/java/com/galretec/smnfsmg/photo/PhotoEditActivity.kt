/*
 * Shows one photo document's pages in a list and lets the user add, replace, rename and export
 * them. Every change is written back into a stored SizeItem record through PhotoViewModel. The
 * record for photoId arrives on selectedPhoto, and photoType picks how deep the edited entry sits:
 * the record itself (0), one of its children (1) or a grandchild (2). parentIndex and
 * childPosition remember where that entry was found. updateImages and updateName edit the entry,
 * re-serialize each enclosing level with Gson and pass currentFile to updateItem, whose completion
 * comes back on statusMessage; export runs through setMode, which gets storage permission before
 * saveImages.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.main.PhotoViewModel
import com.adapter.photo.ImageListAdapter
import com.adapter.photo.PhotoAdapter
import com.solratix.smnfms.ProgressDialogFragment
import com.solratix.smnfms.PhotoDirectory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obmeren.ui.base.BaseActivity
import com.model.item.PhotoItem
import com.sdbndaowae.smfnsmer.Photo
import com.valvono.ui.photo.BatchModeAction
import com.valvono.ui.photo.LaunchScanAction
import com.valvono.ui.photo.ShowDirectoryAction
import com.zs.scan.pointfun.R
import app.file.common.util.FileUtils
import app.storage.DialogHelper
import app.util.common.ClickUtil
import app.util.common.StatusBarHelper
import app.util.common.ToastUtil
import app.storage.SizeItem
import app.storage.util.PrefsStore
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinGetViewModel
import java.io.File
import java.lang.reflect.Type

class PhotoEditActivity : BaseActivity<PhotoViewModel>()
{
    override fun onLazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_edit
    }
    /**
     * Index into childDatas of the child that holds the edited entry; observeViewModel sets it for
     * photoType 1 and 2, and updateImages and updateName read it.
     */
    var parentIndex: Int = 0
    var selectedCount: Int = 0
    var loadingDialog: ProgressDialogFragment? = null
    /**
     * Record id read from the intent extra "id" and passed to queryFile; it stays 0 when the extra
     * is missing.
     */
    var photoId: Int = 0
    /**
     * Export mode chosen through setMode: 1 builds one PDF, 2 saves each page as a PNG in the
     * gallery, and any other value makes saveImages do nothing.
     */
    private var mode = 0
    var directory: PhotoDirectory? = null
    /**
     * Copied from photo.type in initView; 0, 1 and 2 decide whether the edited entry is the
     * record, a child or a grandchild, and other values make the writes skip.
     */
    var photoType: Int = 0
    var typeName: String? = null
    /**
     * Type of the matched entry; together with typeName it decides canAddPhoto.
     */
    var dataType: Int = 0
    var childPosition = 0

    var photo: Photo? = null
    /**
     * The whole stored record, replaced on each selectedPhoto emission; it is always the object
     * handed to updateItem, even when the edit is in a nested entry.
     */
    var currentFile: SizeItem
        private set
    /**
     * Children decoded from currentFile.childrenJson; edits here reach storage only once they are
     * re-serialized into currentFile.childrenJson.
     */
    var childDatas: MutableList<SizeItem> = ArrayList()
    /**
     * Grandchildren of childDatas[parentIndex] for photoType 2; updateName and updateImages write
     * through this list.
     */
    var childTwoDatas: MutableList<SizeItem> = ArrayList()
    var photoItems: MutableList<PhotoItem> = ArrayList()

    val imageAdapter by lazy { ImageListAdapter(this) }
    val photoAdapter by lazy { PhotoAdapter(this) }

    init {
        currentFile = SizeItem()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception in these branches is caught and dropped, so a missing extra or null list
        // stops the handling at that step without a message.
        try{
            super.onActivityResult(requestCode, resultCode, data)
            // Request 600 with result 601 appends the returned paths to the current pages, then
            // saves the full list.
            if (requestCode == 600 && resultCode == 601 && data != null) {
                val addedPhotos = data.getParcelableExtra<Photo>("photos")
                // Appends to the existing list, so photo and its list must already be non-null.
                photo!!.photos!!.addAll(addedPhotos?.photos!!)
                photoAdapter.キャここ취취지ャ취지(photo!!.photos)

                photo?.let {
                    showLoading()
                    val imagePaths = ArrayList<String>()
                    for (i in it.photos!!.indices) {
                        imagePaths.add(it.photos!![i])
                    }
                    updateImages(imagePaths)
                    // Hides the add button when the list reaches exactly 20 pages, matching the
                    // limit of 20 in canAddPhoto.
                    if (imagePaths.size == 20) {

                        findViewById<View>(R.id.eylsqyq_ziqlvh).setVisibility(View.GONE)
                    }
                }
            }

            // Request 1008 with result 1009 replaces all pages with the returned list instead of
            // appending.
            if (requestCode == 1008 && resultCode == 1009 && data != null) {
                val updatedPhotos = data.getParcelableExtra<Photo>("photos")
                // A fresh list is set first so none of the old pages survive the replacement.
                photo!!.photos = ArrayList()
                photo!!.photos!!.addAll((updatedPhotos?.photos)!!)
                photoAdapter.キャここ취취지ャ취지(photo!!.photos)

                photo?.let {
                    showLoading()
                    val imagePaths = ArrayList<String>()
                    for (i in it.photos!!.indices) {
                        imagePaths.add(it.photos!![i])
                    }
                    updateImages(imagePaths)
                }

            }
            // 1001 is the request code setMode passes to requestPermission; saveImages runs
            // through runAfterPermission with the mode stored earlier.
            if (requestCode == 1001) {
                DialogHelper.runAfterPermission {
                    this.saveImages()
                }
            }
        }catch (e:Exception){

        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        PrefsStore.put("isFirst", true)
    }

    /**
     * Reads the record and id from the intent, fills the page list and wires each button to a
     * dialog or view change.
     */
    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore.put("isFirst2", true)
        val layRoot = findViewById<RelativeLayout>(R.id.hmhgd_xmsgj)
        StatusBarHelper.setup(this, layRoot)

        findViewById<ImageView>(R.id.ctzte_qebvzg).setImageResource(2131493163)
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener(View.OnClickListener { finish() })
        // Same label that resetPhotoViews puts back when batch mode ends.
        findViewById<TextView>(R.id.kikg_vtcmjtf).setText("批量")
        findViewById<RecyclerView>(R.id.fwwfqa).setAdapter(photoAdapter)
        val intent = getIntent()
        if (intent != null) {
            photo = intent.getParcelableExtra<Photo>("photos")
            photoId = intent.getIntExtra("id", 0)
            photo?.let {
                photoType = it.type
                findViewById<TextView>(R.id.emra_kvcp).setText(it.name)
                // The adapter is filled only when the document already has at least one page.
                if (it.photos != null && it.photos!!.size > 0) {
                    photoAdapter.キャここ취취지ャ취지(it.photos)
                }
            }
        }
        findViewById<TextView>(R.id.kikg_vtcmjtf).setOnClickListener(View.OnClickListener {
            DialogHelper.showDialog(this, BatchModeAction(this@PhotoEditActivity))
        })

        // Tapping this view leaves the batch layout through resetPhotoViews.
        findViewById<TextView>(R.id.gqhb).setOnClickListener(View.OnClickListener { resetPhotoViews() })
        // Delete, scan, add and directory buttons each open a dialog whose action is bound to this
        // activity, through ClickUtil's safe-click listener.
        ClickUtil.setOnSafeClickListener(findViewById<TextView>(R.id.iagfz_guli), object : ClickUtil.OnSafeClickListener {
            override fun onSafeClick() {
                DialogHelper.showDialog(this@PhotoEditActivity, DeleteChosenPagesAction(this@PhotoEditActivity))
            }
        })
        ClickUtil.setOnSafeClickListener(findViewById<TextView>(R.id.otsflqm_umrsohg), object : ClickUtil.OnSafeClickListener {
            override fun onSafeClick() {
                DialogHelper.showDialog(this@PhotoEditActivity, LaunchScanAction(this@PhotoEditActivity))
            }
        })
        ClickUtil.setOnSafeClickListener(findViewById<TextView>(R.id.eylsqyq_ziqlvh), object : ClickUtil.OnSafeClickListener {
            override fun onSafeClick() {
                DialogHelper.showDialog(this@PhotoEditActivity, AddPhotoAction(this@PhotoEditActivity))
            }
        })
        ClickUtil.setOnSafeClickListener(findViewById<TextView>(R.id.yrdcer_biwoym), object : ClickUtil.OnSafeClickListener {
            override fun onSafeClick() {
                DialogHelper.showDialog(this@PhotoEditActivity, ShowDirectoryAction(this@PhotoEditActivity))
            }
        })
        DialogHelper.showPopup(this, findViewById<FrameLayout>(R.id.wiwn))
    }

    override fun createViewModel(): PhotoViewModel {
        return koinGetViewModel<PhotoViewModel>()
    }

    /**
     * The loading dialog shown here is dismissed by the selectedPhoto observer in both branches.
     */
    override fun observeViewModel() {

        //查询文件数据
        showLoading()
        this.viewModel.queryFile(photoId)
        // A null item means the record no longer exists: the observer shows a toast and closes the
        // screen.
        viewModel.selectedPhoto.observe(this) { sizeItem ->
                if (sizeItem != null) {
                    currentFile =sizeItem
                    // For photoType 0 the record itself is the edited entry, so no lookup is
                    // needed.
                    if (photoType == 0) {
                        dataType = sizeItem.type
                        typeName = currentFile?.let {
                            currentFile?.typeName
                        }
                    } else if (photoType == 1) {
                        // The TypeToken keeps the list's element type so Gson decodes SizeItem
                        // objects rather than generic maps.
                        val type: Type = object : TypeToken<List<SizeItem?>?>() {
                        }.type
                        val gson = Gson()
                        val childrenJson = currentFile?.let {
                            currentFile?.childrenJson
                        }
                        if (!childrenJson.isNullOrEmpty()) {
                            childDatas = gson.fromJson(currentFile.childrenJson, type)
                        } else {
                            childDatas = ArrayList()
                        }
                        // Picks the first child whose photoId equals photo.id; for children with
                        // photoIds [5, 9] and photo.id 9, parentIndex becomes 1.
                        if (childDatas.size > 0) {
                            for (i in 0 until childDatas.size) {
                                if (childDatas[i].photoId != null && childDatas[i].photoId == photo!!.id) {
                                    parentIndex = i
                                    dataType = childDatas[i].type
                                    typeName = childDatas[i].typeName
                                    break
                                }
                            }
                            // No child matched: the list is dropped, so nothing is written into
                            // another child.
                            if (childDatas.none { it.photoId == photo!!.id }) childDatas = ArrayList()
                        }
                    } else if (photoType == 2) {
                        val gson = Gson()
                        val type: Type = object : TypeToken<List<SizeItem?>?>() {
                        }.type
                        val childrenJson = currentFile?.let {
                            currentFile?.childrenJson
                        }
                        if (!childrenJson.isNullOrEmpty()) {
                            childDatas = gson.fromJson(currentFile.childrenJson, type)
                        } else {
                            childDatas = ArrayList()
                        }
                        if (childDatas.size > 0) {
                            // The label lets a grandchild match end both loops at once, keeping
                            // parentIndex and childPosition as a pair.
                            parents@ for (i in 0 until childDatas.size) {
                                val grandChildrenJson = childDatas[i].childrenJson
                                if (!grandChildrenJson.isNullOrEmpty()) {
                                    // For children with grandchild photoIds [3] and [7, 8] and
                                    // photo.id 8, the search ends with parentIndex 1 and
                                    // childPosition 1.
                                    childTwoDatas = gson.fromJson(childDatas[i].childrenJson, type)
                                }
                                if (childTwoDatas.size > 0) {
                                    for (j in 0 until childTwoDatas.size) {
                                        if (childTwoDatas.get(j).photoId != null && childTwoDatas.get(j).photoId == photo!!.id) {
                                            parentIndex = i
                                            childPosition = j
                                            dataType = childTwoDatas.get(j).type
                                            typeName = childTwoDatas.get(j).typeName
                                            break@parents
                                        }
                                    }
                                }
                                // No grandchild of this child matched: its list is dropped, so a
                                // child without a list, or no match at all, leaves none to write.
                                childTwoDatas = ArrayList()
                            }
                        }
                    }
                    // The add button is re-evaluated on every emission, since dataType and
                    // typeName may have changed.
                    if (canAddPhoto()) {
                        findViewById<View>(R.id.eylsqyq_ziqlvh).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<View>(R.id.eylsqyq_ziqlvh).setVisibility(View.GONE)
                    }
                    loadingDialog?.dismiss()
                } else {
                    loadingDialog?.dismiss()
                    ToastUtil.show("当前文件已被删除")
                    finish()
                }
            }
    }

    /**
     * Creates the dialog once and reuses it; it is closed by the observers or by the skip branches
     * of updateImages.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment(this,1);
        }
        loadingDialog!!.show(supportFragmentManager)
    }

    /**
     * Saves the record under the tag "complate_update_images"; only a statusMessage equal to that
     * tag sets "isrefresh", closes the loading dialog and refreshes imageAdapter.
     */
    private fun saveCurrentFile(sizeItem: SizeItem) {
        viewModel.updateItem(sizeItem, "complate_update_images")
        viewModel.statusMessage.observe(
            this
        ) { statusMessage ->
            if (statusMessage == "complate_update_images") {
                PrefsStore.put("isrefresh", true)

                loadingDialog?.dismiss()
                imageAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Writes the new name into the entry at photoType's level; photo.name and the title change
     * only after statusMessage reports "complate_update_name".
     */
    fun updateName(name: String) {
        if (photoType == 0) {
            currentFile?.typeName = name
            viewModel.updateItem(currentFile, "complate_update_name")
            viewModel.statusMessage.observe(this) { statusMessage ->
                if (statusMessage == "complate_update_name") {
                    PrefsStore.put("isrefresh", true)


                    photo!!.name = name
                    findViewById<TextView>(R.id.emra_kvcp).setText(name)
                }
            }
        } else if (photoType == 1) {
            // Without a matched child the list is empty, so this check skips the write entirely.
            if (childDatas.size > parentIndex) {
                childDatas[parentIndex].typeName = name
                val gson = Gson()
                val childrenJson = gson.toJson(childDatas)
                currentFile?.childrenJson = childrenJson
                viewModel.updateItem(currentFile, "complate_update_name")
                viewModel.statusMessage.observe(this) { statusMessage ->
                    if (statusMessage == "complate_update_name") {
                        PrefsStore.put("isrefresh", true)


                        photo!!.name = name
                        findViewById<TextView>(R.id.emra_kvcp).setText(name)
                    }
                }
            }
        } else if (photoType == 2) {
            // Same order as in updateImages: grandchild, then its parent's childrenJson, then
            // currentFile, so the rename is part of what is saved.
            if (childTwoDatas.size > childPosition && childDatas.size > parentIndex) {
                childTwoDatas.get(childPosition).typeName = name
                val gson = Gson()
                val childrenJson = gson.toJson(childTwoDatas)
                childDatas.get(parentIndex).childrenJson = childrenJson
                val childrenJson2 = gson.toJson(childDatas)
                currentFile?.childrenJson = childrenJson2
                viewModel.updateItem(currentFile, "complate_update_name")
                viewModel.statusMessage.observe(this) { statusMessage ->
                    if (statusMessage == "complate_update_name") {
                        PrefsStore.put("isrefresh", true)


                        photo!!.name = name
                        findViewById<TextView>(R.id.emra_kvcp).setText(name)
                    }
                }
            }
        }
    }

    // 是否还能继续添加图片（最多20张）
    fun canAddPhoto(): Boolean {
        // dataType 0 allows adding while there are fewer than 20 pages: 19 pages gives true, 20
        // gives false.
        if (dataType == 0) {
            return photo!!.photos!!.size < 20
        }
        // For dataType 1 only the five listed typeName values allow adding, under the same limit;
        // any other dataType or name returns false.
        if (dataType == 1) {
            when (typeName) {
                "卡证", "护照", "户口本", "银行卡", "驾驶证" -> return photo!!.photos!!.size < 20
            }
        }
        return false
    }

    fun updateImages(imagePaths: List<String>) {
        // For photoType 0 the paths go straight into the record's imagesJson.
        if (photoType == 0) {
            val gson = Gson()
            val imagesJson = gson.toJson(imagePaths)
            currentFile?.imagesJson = imagesJson
            saveCurrentFile(currentFile)
        } else if (photoType == 1) {
            // The size check skips the write and closes the loading dialog when observeViewModel
            // matched no child.
            if (childDatas.size > parentIndex) {
                val gson = Gson()
                val imagesJson = gson.toJson(imagePaths)
                childDatas!![parentIndex].imagesJson = imagesJson
                val childrenJson = gson.toJson(childDatas)
                currentFile?.childrenJson = childrenJson
                saveCurrentFile(currentFile)
            } else loadingDialog?.dismiss()
        } else if (photoType == 2) {
            // Nested write-back for photoType 2: the grandchild is edited first, its list is
            // serialized into the parent's childrenJson, and that list is serialized into
            // currentFile before saving. Skipping a step would drop the edit from what is saved.
            // The size checks skip the write, and close the loading dialog, when no list is loaded,
            // for example index 0 against an empty list.
            if (childTwoDatas.size > childPosition && childDatas.size > parentIndex) {
                val gson = Gson()
                val imagesJson = gson.toJson(imagePaths)
                childTwoDatas!![childPosition].imagesJson = imagesJson
                val childrenJson = gson.toJson(childTwoDatas)
                childDatas!![parentIndex].childrenJson = childrenJson
                val childrenJson2 = gson.toJson(childDatas)
                currentFile?.childrenJson = childrenJson2
                saveCurrentFile(currentFile)
            } else loadingDialog?.dismiss()
        }
    }

    /**
     * Restores the layout outside batch mode: the gqhb text is cleared and hidden, the back icon
     * and title return, and the batch list is hidden.
     */
    fun resetPhotoViews() {
        findViewById<TextView>(R.id.gqhb).setText("")
        findViewById<View>(R.id.gqhb).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.ctzte_qebvzg).setVisibility(View.VISIBLE)
        val textView = findViewById<TextView>(R.id.emra_kvcp)
        textView.setText(photo!!.name)
        findViewById<TextView>(R.id.kikg_vtcmjtf).setText("批量")
        findViewById<View>(R.id.pcgvdik).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.iagfz_guli).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.xffk_nniofb).setVisibility(View.GONE)
        findViewById<View>(R.id.utmc).setVisibility(View.VISIBLE)
    }

    @SuppressLint("CheckResult")
    fun setMode(mode: Int) {
        // Stored before the permission request so saveImages sees the mode whether it runs from
        // this callback or from onActivityResult with 1001.
        this.mode = mode
        DialogHelper.requestPermission(this, DialogHelper.storagePermissions(), 0, 1001) {
            this.saveImages()
        }
    }

    fun saveImages() {
        if (mode == 1) {

            // Files go into a folder named after the app's name string under FileUtils' root
            // folder.
            val dirName =
                FileUtils.getRootFile().getPath() + "/" + getResources().getString(com.umeng.umzid.R.string.app_name)

            // The timestamp is taken once, outside the loop, so every image becomes the next page of
            // this same PDF. The toast appears only after the last copy, and only if the file exists.
            val destImagePath: File = File(dirName + "/" + System.currentTimeMillis() + ".pdf")

            // Each page is appended in list order, so the PDF's page order matches the list.
            for (i in photo?.photos!!.indices) {
                FileUtils.addImageToPdf(photo?.photos!!.get(i), destImagePath.absolutePath);

                if (i == photo?.photos!!.size - 1) {
                    if (destImagePath.exists()) {
                        ToastUtil.show("保存本地成功")
                    }
                }
            }
        } else if (mode == 2) {
            val dirName =
                FileUtils.getRootFile().getPath() + "/" + getResources().getString(com.umeng.umzid.R.string.app_name)
            // Each page is copied by downloadImage and then registered with the media store.
            for (i in photo?.photos!!.indices) {
                // The folder is checked and created if missing on each pass before the copy is
                // written into it.
                if (!File(dirName).exists()) {
                    File(dirName).mkdirs()
                }
                // The timestamp and the page index name each image, so pages saved in the same
                // millisecond keep their own files.
                val destImageFile: File =
                    File(dirName, System.currentTimeMillis().toString() + "_" + i + ".png")
                DialogHelper.downloadImage(
                    photo?.photos!!.get(i),
                    destImageFile.absolutePath
                )


                //发出通知，告诉图库有更新
                val values: ContentValues = ContentValues()
                // The media store row and the scan broadcast below are what make the saved file
                // visible to gallery apps.
                // From Android 10 MediaStore refuses a raw path: the row gets a name and folder
                // and the copy's bytes are written through its uri.
                if (Build.VERSION.SDK_INT < 29) values.put(MediaStore.Images.Media.DATA, destImageFile.getAbsolutePath())
                else values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + destImageFile.parentFile!!.name)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, destImageFile.name)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")

                // The insert returns the uri of the new row; a null result makes the !! throw.
                val uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                // On Android 10 and later the copied file's bytes are streamed into the new row
                // through its uri.
                if (Build.VERSION.SDK_INT >= 29) getContentResolver().openOutputStream(uri)!!.use { out -> destImageFile.inputStream().use { it.copyTo(out) } }

                // 最后通知图库更新
                this.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + destImageFile.getAbsolutePath())
                    )
                )
            }
            // Shown once after the loop, whether or not each copy succeeded.
            ToastUtil.show("保存成功")
        }
    }
}
