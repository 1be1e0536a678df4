/*
 * Runs a CameraX capture screen: it binds preview, still capture and frame analysis to the back
 * camera, saves each shot to a file, and collects the file paths in photoPaths until capture ends.
 * The launching intent's contentType and reshootMode decide which controls show, the photo limit
 * in maxPhotos, and where finishCapture sends the paths: back to the caller as result 601, to
 * PhotoTranslateActivity for type 6, or on to PhotoScanActivity. Single-shot versus multi-shot is
 * kept as the isSelected state of the views upqykb and immouv_pgzbxf. takePhoto, resetCapture and
 * the layout methods all read and write that state. For contentType 1, a card list from the view
 * model feeds onCardTypesLoaded and applyCardType, which set the limit and the guide image. The
 * camera is unbound in onPause and bound again in onResume.
 */
package com.galretec.smnfsmg.cameanmee

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.util.common.ClickUtil
import app.util.common.TimeUtil
import app.storage.util.PrefsStore
import app.util.common.StatusBarHelper
import app.util.common.ToastUtil
import com.google.common.util.concurrent.ListenableFuture
import com.permission.helper.PermissionHelper
import com.obmeren.adapter.CardPhotoAdapter
import com.obmeren.ui.base.BaseActivity
import com.galretec.smnfsmg.photo.DocumentEditActivity
import com.obretix.feature.translate.PhotoTranslateActivity
import com.obmeren.bean.CardItem
import com.sdbndaowae.smfnsmer.Photo
import com.app.main.PhotoViewModel
import com.app.ui.camera.LaunchImagePickerWithCardAction
import com.app.ui.camera.ToggleCardViewAction
import app.file.common.util.FileUtils
import app.ui.dialog.ConfirmDialog
import com.zs.scan.pointfun.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ComicCameraActivity : BaseActivity<PhotoViewModel>() {
    /**
     * Holds findViewById results keyed by view id. Only views that were found are stored, so an id
     * that is missing from the layout is looked up again on every call.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int = R.layout.activity_comic_camera

    override fun createViewModel(): PhotoViewModel = getViewModel<PhotoViewModel>()

    override fun onEmptyHook() {
    }

    /**
     * Set by bindCameraUseCases once the provider future completes, and null before that. onPause
     * only unbinds, and only marks the camera as paused, when this has been set.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Null until bindCameraUseCases builds it. takePhoto returns early while it is null. The
     * flashMode observer and the orientation and display listeners update it through safe calls,
     * so those updates are skipped before binding.
     */
    internal var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    /**
     * Read from the "isagin" extra. Any nonzero value sends the captured photos back to the caller
     * as result 601 and replaces the limit with maxCount. The value 1 also forces single-shot and
     * hides ulktw_mmjb in applyCardType and updateCaptureLayout.
     */
    internal var reshootMode = 0
    /**
     * The photo limit checked by onCaptureClick and onImageSaved. It starts at 20, is set to 2 by
     * some card types in applyCardType, and is replaced by maxCount in reshoot mode.
     */
    internal var maxPhotos = 20
    internal var cardType: String? = null
    /**
     * Read from the "isSelectorqNumber" extra and 0 when that extra is absent. It is used only as
     * the reshoot-mode limit.
     */
    private var maxCount = 0
    /**
     * Read from the "contentType" extra, defaulting to 0, and changed by runCaptureAction action
     * 0. It picks the updateCaptureLayout branch, the finishCapture destination and the
     * onActivityResult handling for result 999.
     */
    internal var contentType = 0
    /**
     * Absolute paths of the saved shots, in capture order, appended on the UI thread. resetCapture
     * swaps in a new list, while a confirmed discard in runCaptureAction clears the existing list
     * in place.
     */
    private var photoPaths: MutableList<String> = ArrayList()
    /**
     * Each assignment is pushed to the bound ImageCapture, if one exists. bindCameraUseCases also
     * reads this value when it builds the ImageCapture, so a mode chosen before binding still
     * takes effect.
     */
    internal var flashMode: Int by Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, newValue ->
        imageCapture?.flashMode = newValue
    }
    /**
     * Set only when onPause really unbinds a provider, so onResume restarts the camera only after
     * such an unbind.
     */
    private var cameraPaused = false
    /**
     * Filled after layout by cacheDisplayId. displayListener ignores changes on any other display.
     */
    private var displayId = 0
    private var selectedCardPosition = 0

    /**
     * Created in initViews before startCamera can run. Photo-saved callbacks and analyzer frames
     * run on it, and onDestroy shuts it down.
     */
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Built on first use and then reused. runCaptureAction sets its listener and message again on
     * every use, because the captured action differs each time.
     */
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Built once by showPrintTip. Its confirm listener is replaced on every call.
     */
    private var noticeDialog: ConfirmDialog? = null

    // Lazy dependencies
    private val orientationListenerLazy = lazy {
        // Maps the device's sensor angle to a capture rotation so saved photos follow how the
        // phone is held. For example, 100 falls in 45 until 135 and gives ROTATION_270, 200 gives
        // ROTATION_180, 300 gives ROTATION_90, and both 20 and 330 give ROTATION_0.
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Unknown is reported, for example, when the device lies flat. Returning here
                // keeps the last rotation instead of resetting it to 0.
                if (orientation == ORIENTATION_UNKNOWN) return
                val rotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                imageCapture?.targetRotation = rotation
            }
        }
    }
    private val displayManagerLazy = lazy { getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }
    private val adapterLazy = lazy { CardPhotoAdapter(this) }
    /**
     * Keeps the capture rotation in step with display rotation changes that arrive while the
     * activity stays alive. Added and removed displays are ignored.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        override fun onDisplayChanged(displayId: Int) {
            val rootView = findCachedView(R.id.ffmsx) as PreviewView?
            if (rootView != null) {
                // Acts only on the display cached by cacheDisplayId. The preview's display is null
                // while the view is detached, so that case is skipped.
                if (displayId == this@ComicCameraActivity.displayId && rootView.display != null) {
                    imageCapture?.setTargetRotation(rootView.display.rotation)
                }
            }
        }
    }

    fun getOrientationListener(): OrientationEventListener = orientationListenerLazy.value

    /**
     * Returns the cached view or looks it up by id. Almost every caller applies !! or a cast to
     * the result, so each id used must exist in activity_comic_camera.
     */
    fun findCachedView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById<View>(id)
            if (v != null) viewCache[id] = v
        }
        return v
    }

    fun getDisplayManager(): DisplayManager = displayManagerLazy.value

    fun getAdapter(): CardPhotoAdapter = adapterLazy.value

    /**
     * A non-null string list re-runs updateCaptureLayout. The -1 passed there is not read, because
     * that method branches on contentType. Card types go to onCardTypesLoaded.
     */
    override fun observeViewModel() {
        val vm = obtainViewModel()
        vm.getStringList().observe(this, Observer { list ->
            if (list != null) updateCaptureLayout(-1)
        })
        vm.getCardTypes().observe(this, Observer { cards -> onCardTypesLoaded(cards) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Request 799 asks again for the camera permissions with request code 2 and starts the
            // camera once they are granted.
            if (requestCode == 799) {
                PermissionHelper.request(this, PermissionHelper.cameraPermissions(), 2) { startCamera() }
            }

            // A Photo returned from request 700 with result 701 is passed back to the caller as
            // 601 in reshoot mode. Otherwise it is forwarded to PhotoScanActivity under request
            // 998.
            if (requestCode == 700 && resultCode == 701 && data != null) {
                val photo = data.getParcelableExtra<Photo>("photos")
                if (reshootMode != 0) {
                    val intent = Intent()
                    intent.putExtra("photos", photo)
                    setResult(601, intent)
                    finish()
                } else {
                    val intent = Intent(this, PhotoScanActivity::class.java)
                        .putExtra("photos", photo)
                        .putExtra("contentType", contentType)
                        .putExtra("cardType", cardType)
                    startActivityForResult(intent, 998)
                    // The reset runs after the launch, so this screen shows an empty capture state
                    // when the user comes back to it.
                    resetCapture(false)
                }
            }

            // For result 999, types 0, 1 and 4 open DocumentEditActivity with the returned Photo
            // and close this screen, and only type 1 also passes cardType. The other listed types
            // just close, type 6 stays open, and unlisted types do nothing here.
            if (resultCode == 999) {
                when (this.contentType) {
                    1 -> {
                        // This return leaves the whole method, so the 599/996 check below is also
                        // skipped when data is missing.
                        if (data == null) return
                        val photo = data.getParcelableExtra<Photo>("photos")
                        val intent = Intent(this, DocumentEditActivity::class.java)
                            .putExtra("photos", photo)
                            .putExtra("contentType", contentType)
                            .putExtra("cardType", cardType)
                        startActivity(intent)
                        finish()
                    }

                    2, 3, 5, 7, 8, 9, 10, 11 -> {
                        finish()
                    }

                    0, 4 -> {
                        if (data == null) return
                        val photo = data.getParcelableExtra<Photo>("photos")
                        val intent = Intent(this, DocumentEditActivity::class.java)
                            .putExtra("photos", photo)
                            .putExtra("contentType", contentType)
                        startActivity(intent)
                        finish()
                    }

                    6 -> { /* no-op */ }
                }
            }
            // Result 599, and 996 from a saved photo translation, close this screen whatever the
            // request code.
            if (resultCode == 599 || resultCode == 996) finish()
        } catch (e: Exception) {
        }
    }

    /**
     * With photos pending, action 4 asks for confirmation before closing. With none pending, it
     * closes straight away.
     */
    override fun onBackPressed() {
        // confirm leaving capture with pending photos
        runCaptureAction(4)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the capture executor, the display listener and the orientation listener, which
        // were set up in initViews and onStart.
        cameraExecutor.shutdown()
        getDisplayManager().unregisterDisplayListener(displayListener)
        getOrientationListener().disable()
    }

    override fun onPause() {
        super.onPause()
        // Writes "isFirst" as true on every pause.
        PrefsStore.put("isFirst", true)
        if (cameraProvider != null) {
            cameraPaused = true
            // Unbinding releases the camera while the screen is in the background. onResume binds
            // it again through startCamera.
            cameraProvider!!.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        if (cameraPaused) {
            // The camera restarts only if permission is still granted. The flag is cleared either
            // way, so a later resume does not retry.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            }
            cameraPaused = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the disable call in onStop.
        getOrientationListener().enable()
    }

    override fun onStop() {
        super.onStop()
        // The listener is enabled again by onStart, so it runs only while the screen is visible.
        getOrientationListener().disable()
    }

    /**
     * initViews runs first because it reads reshootMode and contentType from the intent, and
     * loadData needs those values. The click handlers wired below mostly go through
     * PermissionHelper.runIfGranted before acting.
     */
    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore.put("isFirst1", true)
        StatusBarHelper.fitStatusBar(this, findCachedView(R.id.vrrwvt_tnmtcsy)!!)
        initViews()
        obtainViewModel().loadData(reshootMode, contentType)
        // This control behaves the same as the back button.
        findCachedView(R.id.ctzte_qebvzg)!!.setOnClickListener { runCaptureAction(4) }
        findCachedView(R.id.inuhtm)!!.setOnClickListener { ToggleCardViewAction(this).invoke() }
        findCachedView(R.id.jqwvim)!!.isSelected = false
        // The selected state of jqwvim is the flash switch. The flashMode delegate forwards each
        // toggle to the bound ImageCapture.
        findCachedView(R.id.jqwvim)!!.setOnClickListener {
            PermissionHelper.runIfGranted(this) {
                val flashView = findCachedView(R.id.jqwvim)!!
                flashView.isSelected = !flashView.isSelected
                flashMode = if (flashView.isSelected) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
            }
        }
        findCachedView(R.id.qnkk_jrxlzb)!!.setOnClickListener {
            PermissionHelper.runIfGranted(this) { openAlbum() }
        }
        // Both mode buttons go through runCaptureAction, which asks to discard pending photos
        // before switching between single-shot (1) and multi-shot (2).
        findCachedView(R.id.upqykb)!!.setOnClickListener {
            PermissionHelper.runIfGranted(this) { runCaptureAction(1) }
        }
        findCachedView(R.id.immouv_pgzbxf)!!.setOnClickListener {
            PermissionHelper.runIfGranted(this) { runCaptureAction(2) }
        }
        // fyuuqgm_ycmpws and divjxm both open the image picker after a storage permission request.
        // Which of them is visible depends on the layout methods and setCardType.
        ClickUtil.setOnSingleClickListener(findCachedView(R.id.fyuuqgm_ycmpws)!!, object : ClickUtil.OnSingleClickListener {
            override fun onSingleClick() {
                PermissionHelper.request(this@ComicCameraActivity, PermissionHelper.storagePermissions(), 0) { openAlbum() }
            }
        })
        ClickUtil.setOnSingleClickListener(findCachedView(R.id.divjxm)!!, object : ClickUtil.OnSingleClickListener {
            override fun onSingleClick() {
                PermissionHelper.request(this@ComicCameraActivity, PermissionHelper.storagePermissions(), 0) { openAlbum() }
            }
        })
        // Hands the photos taken so far to finishCapture.
        ClickUtil.setOnSingleClickListener(findCachedView(R.id.ozym_vuzgca)!!, object : ClickUtil.OnSingleClickListener {
            override fun onSingleClick() {
                PermissionHelper.runIfGranted(this@ComicCameraActivity) { finishCapture() }
            }
        })
        ClickUtil.setOnSingleClickListener(findCachedView(R.id.epsnk_wdef)!!, object : ClickUtil.OnSingleClickListener {
            override fun onSingleClick() {
                runCaptureAction(3)
            }
        })
        // The shutter captures when camera permission is held. Otherwise it requests the
        // permission and starts the camera once it is granted, so this first tap takes no photo.
        ClickUtil.setOnSingleClickListener(findCachedView(R.id.hzwv_wnooep)!!, object : ClickUtil.OnSingleClickListener {
            override fun onSingleClick() {
                if (ContextCompat.checkSelfPermission(this@ComicCameraActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    onCaptureClick()
                } else {
                    PermissionHelper.request(this@ComicCameraActivity, PermissionHelper.cameraPermissions(), 2) { startCamera() }
                }
            }
        })
        // A card tap records and highlights the position, then opens the notice dialog.
        // showPrintTip stores the tapped card's type in cardType.
        getAdapter().setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.card_type_name) {
                    PermissionHelper.runIfGranted(this@ComicCameraActivity) {
                        selectedCardPosition = position
                        getAdapter().setSelectedPosition(position)
                        showPrintTip(getAdapter().data[position].type!!)
                    }
                }
            }
        })
    }

    private fun openAlbum() {
        LaunchImagePickerWithCardAction(this).invoke()
    }

    private fun initViews() {
        // Single-shot is selected by default.
        findCachedView(R.id.upqykb)!!.isSelected = true
        findCachedView(R.id.immouv_pgzbxf)!!.isSelected = false
        val intent = this.intent
        if (intent != null) {
            contentType = intent.getIntExtra("contentType", 0)
            reshootMode = intent.getIntExtra("isagin", 0)
            maxCount = intent.getIntExtra("isSelectorqNumber", 0)
            if (reshootMode != 0) {
                cardType = intent.getStringExtra("cardType")
            }
        }
        // Created before startCamera below, because the capture and analyzer callbacks need it.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // With a null handler, display callbacks arrive on the calling thread's looper, here the
        // main thread.
        getDisplayManager().registerDisplayListener(displayListener, null)
        flashMode = ImageCapture.FLASH_MODE_OFF

        // 等待布局完成后获取 displayId
        (findCachedView(R.id.ffmsx) as PreviewView).post { cacheDisplayId() }

        if (reshootMode != 0) maxPhotos = maxCount
        if (contentType == 0) findCachedView(R.id.ulktw_mmjb)!!.visibility = View.VISIBLE
        // The camera starts here only if permission is already held. Otherwise the shutter or
        // request 799 starts it later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            { bindCameraUseCases(cameraProviderFuture) },
            ContextCompat.getMainExecutor(this)
        )
    }

    /**
     * Sets the limit and guide image for a card type. Only "卡证(双拼)" shows the yuvmxe counter, and
     * a type not listed leaves all three unchanged. The reshoot checks at the end then override
     * the result. For example, "身份证" sets maxPhotos to 2, but with reshootMode 2 and maxCount 1
     * the limit ends up as 1.
     */
    private fun applyCardType(cardType: String) {
        when (cardType) {
            "卡证(双拼)" -> {
                maxPhotos = 2
                findCachedView(R.id.yuvmxe)!!.visibility = View.VISIBLE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131493078)
            }
            "卡证" -> {
                maxPhotos = 20
                findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131493078)
            }
            "护照" -> {
                maxPhotos = 20
                findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131492975)
            }
            "户口本" -> {
                maxPhotos = 20
                findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131493078)
            }
            "行驶证" -> {
                maxPhotos = 20
                findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131492877)
            }
            "身份证" -> {
                maxPhotos = 2
                findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131492988)
            }
            "银行卡" -> {
                maxPhotos = 20
                findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131492993)
            }
            "驾驶证" -> {
                maxPhotos = 20
                findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131492877)
            }
            "户口本(双拼)" -> {
                maxPhotos = 2
                findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131492884)
            }
        }
        // reshootMode 1 forces single-shot and hides ulktw_mmjb for any card type.
        if (reshootMode == 1) {
            findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
            findCachedView(R.id.upqykb)!!.isSelected = true
            findCachedView(R.id.immouv_pgzbxf)!!.isSelected = false
        }
        if (reshootMode != 0) {
            maxPhotos = maxCount
        }
    }

    fun onCaptureClick() {
        // The limit is enforced only in multi-shot mode, because in single-shot every saved photo
        // finishes capture. For example, with maxPhotos 20 and 20 paths already taken, the tap
        // shows a toast and takes no photo.
        if (findCachedView(R.id.immouv_pgzbxf)!!.isSelected && photoPaths.size == maxPhotos) {
            findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
            ToastUtil.show("最多支持拍摄${maxPhotos}张")
            return
        }
        takePhoto()
    }

    /**
     * Each shot goes to a new file named after the current milliseconds. The saved callback runs
     * on cameraExecutor, so the list and view updates are posted to the UI thread. A failed
     * capture is only logged and leaves photoPaths unchanged.
     */
    private fun takePhoto() {
        // Before the camera is bound (or after it failed to start) a tap takes no photo.
        val imageCapture = imageCapture ?: return
        val metadata = ImageCapture.Metadata()
        metadata.isReversedHorizontal = false
        val file = FileUtils.createFile(this, System.currentTimeMillis().toString() + ".png")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
        imageCapture.takePicture(outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onError(exc: ImageCaptureException) {
                Log.e("ComicCameraActivity", "Photo capture failed: ${exc.message}")
                exc.printStackTrace()
            }
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                runOnUiThread {
                    photoPaths.add(file.absolutePath)
                    // Capture ends once the limit is reached or when single-shot is selected. For
                    // example, in multi-shot with maxPhotos 2, the first save leaves 1 path and
                    // takes the else branch, and the second save finishes.
                    if (photoPaths.size == maxPhotos || findCachedView(R.id.upqykb)!!.isSelected) {
                        finishCapture()
                        if (contentType == 1) {
                            findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
                        }
                    } else {
                        // While a multi-shot batch is in progress, the batch controls loezj and
                        // tybib are shown and both mode buttons are hidden, so the mode cannot
                        // change mid-batch.
                        findCachedView(R.id.loezj)!!.visibility = View.VISIBLE
                        findCachedView(R.id.upqykb)!!.visibility = View.GONE
                        findCachedView(R.id.immouv_pgzbxf)!!.visibility = View.GONE
                        findCachedView(R.id.tybib)!!.visibility = View.VISIBLE
                        // For card scans, the counter is reset to hidden "0/2" first. The two-page
                        // types "身份证", "户口本(双拼)" and "卡证(双拼)" finish at 2 photos. After 1 photo,
                        // the first two swap the guide image and "卡证(双拼)" shows "1/2" instead.
                        if (contentType == 1) {
                            findCachedView(R.id.divjxm)!!.visibility = View.GONE
                            findCachedView(R.id.ulktw_mmjb)!!.visibility = View.VISIBLE
                            (findCachedView(R.id.yuvmxe) as TextView).text = "0/2"
                            findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
                            if ((cardType.equals("身份证") || cardType.equals("户口本(双拼)") || cardType.equals("卡证(双拼)"))
                                && photoPaths.size == 2
                            ) {
                                finishCapture()
                            } else if (cardType.equals("身份证") && photoPaths.size == 1) {
                                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131492876)
                            } else if (cardType.equals("户口本(双拼)") && photoPaths.size == 1) {
                                (findCachedView(R.id.zycwtni_rgdiu) as ImageView).setImageResource(2131493151)
                            } else if (cardType.equals("卡证(双拼)") && photoPaths.size == 1) {
                                findCachedView(R.id.yuvmxe)!!.visibility = View.VISIBLE
                                (findCachedView(R.id.yuvmxe) as TextView).text = "1/2"
                            }
                        }
                        // Refreshes the count and the last-photo preview for the next shot.
                        updateThumbnail()
                    }
                }
            }
        })
    }

    /**
     * In reshoot mode the captured paths go back to the caller as result 601. Type 6 hands its
     * picture to PhotoTranslateActivity. Otherwise a Photo is built and handed to
     * PhotoScanActivity with request 998.
     */
    fun finishCapture(label: String? = null) {
        // The caller receives a Photo built from all paths under 601, the same result code the
        // request-700 branch in onActivityResult uses.
        if (reshootMode != 0) {
            val photo = Photo(photoPaths)
            val intent = Intent()
            intent.putExtra("photos", photo)
            setResult(601, intent)
            finish()
        } else if (contentType == 6) {
            // Photo translation takes the picture by its path, with its own default languages.
            val intent = Intent(this, PhotoTranslateActivity::class.java).putExtra("photos", photoPaths[0])
                .putExtra("from", "auto").putExtra("to", "en").putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语")
            resetCapture(false)
            startActivityForResult(intent, 998)
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            // Unknown contentType values give an empty title, so the name is just the formatted
            // time.
            val title = when (contentType) {
                0 -> "文件扫描"
                1 -> "证件扫描"
                2 -> "文字识别"
                3 -> "红酒识别"
                4 -> "添加水印"
                5 -> "格式转换"
                7 -> "营业执照核验"
                8 -> "地标识别"
                9 -> "车型识别"
                10 -> "印章识别"
                11 -> "试卷分析"
                else -> ""
            }
            // For example, contentType 0 gives "文件扫描" followed by the formatted current time.
            // cardType falls back to "" when no card was chosen.
            val name = title + TimeUtil.formatTime(currentTimeMillis)
            val type = cardType ?: ""
            val photo = Photo(photoPaths, title, name, type, 0, currentTimeMillis)
            // resetCapture swaps in a new list rather than clearing the old one, so the list
            // object already passed to Photo is not emptied by the reset.
            resetCapture(false)
            startActivityForResult(
                Intent(this, PhotoScanActivity::class.java)
                    .putExtra("photos", photo)
                    .putExtra("contentType", contentType)
                    .putExtra("cardType", cardType),
                998
            )
        }
    }

    /**
     * The count text is always updated, even to "0". The image is loaded only when there is at
     * least one path, and then always the most recent one.
     */
    private fun updateThumbnail() {
        (findCachedView(R.id.onxfyet_ffbt) as TextView).text = photoPaths.size.toString()
        if (photoPaths.isNotEmpty()) {
            Glide.with(this)
                .load(photoPaths[photoPaths.size - 1])
                .into(findCachedView(R.id.ltsjs) as ImageView)
        }
    }

    /**
     * Actions: 0 switches contentType, 1 and 2 set single-shot or multi-shot, 3 resets, and any
     * other value closes the screen. With photos pending, the dialog appears first. Confirming
     * empties the list and calls this method again, which then passes the guard. setMessage runs
     * after show because the reused dialog keeps the message it was first built with.
     */
    private fun runCaptureAction(action: Int, targetContentType: Int = 0) {
        if (photoPaths.size > 0) {
            if (confirmDialog == null) {
                confirmDialog = ConfirmDialog(
                    this,
                    "提示",
                    if (action == 0) "切换将放弃已拍摄页面，确定切换吗？" else "返回将放弃已拍摄页面，确认返回吗？"
                )
            }
            confirmDialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // discard the taken photos, then carry out the requested action
                    photoPaths.clear()
                    runCaptureAction(action, targetContentType)
                }
            })
            confirmDialog!!.setCancelAction { }
            confirmDialog!!.show()
            confirmDialog!!.setMessage(if (action != 0) "返回将放弃已拍摄页面，确认返回吗？" else "切换将放弃已拍摄页面，确定切换吗？")
            return
        }
        if (action == 1 || action == 2) {
            setCaptureMode(action)
            ToastUtil.show(if (action == 1) "启用单张拍摄" else "启用多张拍摄")
            return
        }
        // Action 3 resets the capture, then leaves multi-shot selected and hides dftnhcp.
        if (action == 3) {
            resetCapture(false)
            findCachedView(R.id.immouv_pgzbxf)!!.isSelected = true
            findCachedView(R.id.dftnhcp)!!.visibility = View.GONE
            return
        }
        // contentType is updated before resetCapture so that both it and updateCaptureLayout act
        // on the new type. targetContentType defaults to 0.
        if (action == 0) {
            contentType = targetContentType
            resetCapture(false)
            updateCaptureLayout(targetContentType)
        } else {
            finish()
        }
    }

    /**
     * Keeps the two mode buttons mutually exclusive, in both their selected flags and their
     * colors. It does not touch photoPaths.
     */
    fun setCaptureMode(mode: Int) {
        if (mode == 1) {
            findCachedView(R.id.upqykb)!!.isSelected = true
            findCachedView(R.id.immouv_pgzbxf)!!.isSelected = false
            (findCachedView(R.id.upqykb) as TextView).setTextColor(this.resources.getColor(R.color.accent_selected))
            findCachedView(R.id.upqykb)!!.setBackgroundResource(R.drawable.cam_mode_selected_bg)
            (findCachedView(R.id.immouv_pgzbxf) as RadioButton).setTextColor(this.resources.getColor(R.color.cam_mode_text))
            findCachedView(R.id.immouv_pgzbxf)!!.setBackgroundResource(R.color.cam_mode_bg)
        } else {
            findCachedView(R.id.immouv_pgzbxf)!!.isSelected = true
            findCachedView(R.id.upqykb)!!.isSelected = false
            (findCachedView(R.id.immouv_pgzbxf) as RadioButton).setTextColor(this.resources.getColor(R.color.accent_selected))
            findCachedView(R.id.immouv_pgzbxf)!!.setBackgroundResource(R.drawable.cam_mode_selected_bg)
            (findCachedView(R.id.upqykb) as TextView).setTextColor(this.resources.getColor(R.color.cam_mode_text))
            findCachedView(R.id.upqykb)!!.setBackgroundResource(R.color.cam_mode_bg)
        }
    }

    /**
     * Switches the controls into card layout with multi-shot selected, then applies the type's
     * limit and image. showTip decides between VISIBLE and INVISIBLE for epsnk_wdef, and INVISIBLE
     * keeps its space. applyCardType can switch the mode back to single-shot when reshootMode is
     * 1.
     */
    fun setCardType(type: String, showTip: Boolean) {
        findCachedView(R.id.upqykb)!!.isSelected = false
        findCachedView(R.id.immouv_pgzbxf)!!.isSelected = true
        if (showTip) {
            findCachedView(R.id.epsnk_wdef)!!.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.epsnk_wdef)!!.visibility = View.INVISIBLE
        }
        findCachedView(R.id.fyuuqgm_ycmpws)!!.visibility = View.GONE
        findCachedView(R.id.divjxm)!!.visibility = View.VISIBLE
        findCachedView(R.id.tybib)!!.visibility = View.GONE
        findCachedView(R.id.xsrso_twzhg)!!.visibility = View.VISIBLE
        findCachedView(R.id.dftnhcp)!!.visibility = View.VISIBLE
        findCachedView(R.id.loezj)!!.visibility = View.GONE
        findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
        applyCardType(type)
    }

    /**
     * Empties the capture and restores both mode buttons, visible and styled as single-shot. For
     * contentType 1 it reapplies the card layout through setCardType, which leaves multi-shot
     * selected, then hides dftnhcp, tybib and ulktw_mmjb again. showTip is read only in that
     * branch.
     */
    internal fun resetCapture(showTip: Boolean = false) {
        photoPaths = ArrayList()
        // The selected flag is read before it is reset below, so the thumbnail is refreshed only
        // when leaving multi-shot.
        if (findCachedView(R.id.immouv_pgzbxf)!!.isSelected) {
            findCachedView(R.id.tybib)!!.visibility = View.INVISIBLE
            updateThumbnail()
        }
        findCachedView(R.id.loezj)!!.visibility = View.GONE
        findCachedView(R.id.tybib)!!.visibility = View.INVISIBLE
        findCachedView(R.id.upqykb)!!.isSelected = true
        findCachedView(R.id.immouv_pgzbxf)!!.isSelected = false
        (findCachedView(R.id.upqykb) as TextView).setTextColor(this.resources.getColor(R.color.accent_selected))
        findCachedView(R.id.upqykb)!!.setBackgroundResource(R.drawable.cam_mode_selected_bg)
        (findCachedView(R.id.immouv_pgzbxf) as RadioButton).setTextColor(this.resources.getColor(R.color.cam_mode_text))
        findCachedView(R.id.immouv_pgzbxf)!!.setBackgroundResource(R.color.cam_mode_bg)
        findCachedView(R.id.upqykb)!!.visibility = View.VISIBLE
        findCachedView(R.id.immouv_pgzbxf)!!.visibility = View.VISIBLE
        if (contentType == 1) {
            (findCachedView(R.id.yuvmxe) as TextView).text = "0/2"
            findCachedView(R.id.yuvmxe)!!.visibility = View.GONE
            cardType?.let { setCardType(it, showTip) }
            findCachedView(R.id.tybib)!!.visibility = View.GONE
            findCachedView(R.id.xsrso_twzhg)!!.visibility = View.VISIBLE
            findCachedView(R.id.dftnhcp)!!.visibility = View.GONE
            findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
        }
    }

    /**
     * Branches on contentType, not on its parameter, to set the visible controls, the bar color
     * and the limit. Reshoot handling differs by branch. For example, with reshootMode 2, type 0
     * takes maxCount while types 2, 4 and the others keep 20, because those branches test for
     * exactly 1.
     */
    internal fun updateCaptureLayout(requestedType: Int) {
        when (contentType) {
            0 -> {
                findCachedView(R.id.qnkk_jrxlzb)!!.visibility = View.VISIBLE
                findCachedView(R.id.jqwvim)!!.visibility = View.VISIBLE
                findCachedView(R.id.tybib)!!.visibility = View.INVISIBLE
                findCachedView(R.id.dftnhcp)!!.visibility = View.VISIBLE
                findCachedView(R.id.xsrso_twzhg)!!.visibility = View.GONE
                findCachedView(R.id.epsnk_wdef)!!.visibility = View.GONE
                findCachedView(R.id.fyuuqgm_ycmpws)!!.visibility = View.VISIBLE
                findCachedView(R.id.divjxm)!!.visibility = View.GONE
                findCachedView(R.id.inuhtm)!!.visibility = View.GONE
                findCachedView(R.id.zozrc_sunvdeo)!!.setBackgroundColor(this.resources.getColor(R.color.cam_mode_text))
                if (reshootMode == 0) {
                    maxPhotos = 20
                    findCachedView(R.id.ulktw_mmjb)!!.visibility = View.VISIBLE
                } else {
                    maxPhotos = maxCount
                    if (reshootMode == 1) {
                        findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
                        findCachedView(R.id.upqykb)!!.isSelected = true
                        findCachedView(R.id.immouv_pgzbxf)!!.isSelected = false
                    } else {
                        findCachedView(R.id.ulktw_mmjb)!!.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                findCachedView(R.id.qnkk_jrxlzb)!!.visibility = View.VISIBLE
                findCachedView(R.id.jqwvim)!!.visibility = View.VISIBLE
                findCachedView(R.id.tybib)!!.visibility = View.INVISIBLE
                findCachedView(R.id.xsrso_twzhg)!!.visibility = View.VISIBLE
                findCachedView(R.id.dftnhcp)!!.visibility = View.GONE
                findCachedView(R.id.epsnk_wdef)!!.visibility = View.GONE
                findCachedView(R.id.fyuuqgm_ycmpws)!!.visibility = View.VISIBLE
                findCachedView(R.id.divjxm)!!.visibility = View.GONE
                findCachedView(R.id.inuhtm)!!.visibility = View.VISIBLE
                findCachedView(R.id.zozrc_sunvdeo)!!.setBackgroundColor(this.resources.getColor(R.color.cam_card_bar))
                // The card list comes back through the getCardTypes observer into
                // onCardTypesLoaded.
                obtainViewModel().loadCardTypes()
            }
            2, 4 -> {
                findCachedView(R.id.qnkk_jrxlzb)!!.visibility = View.VISIBLE
                findCachedView(R.id.jqwvim)!!.visibility = View.VISIBLE
                findCachedView(R.id.tybib)!!.visibility = View.INVISIBLE
                findCachedView(R.id.dftnhcp)!!.visibility = View.VISIBLE
                findCachedView(R.id.xsrso_twzhg)!!.visibility = View.GONE
                findCachedView(R.id.epsnk_wdef)!!.visibility = View.GONE
                findCachedView(R.id.fyuuqgm_ycmpws)!!.visibility = View.VISIBLE
                findCachedView(R.id.divjxm)!!.visibility = View.GONE
                findCachedView(R.id.inuhtm)!!.visibility = View.GONE
                findCachedView(R.id.zozrc_sunvdeo)!!.setBackgroundColor(this.resources.getColor(R.color.cam_mode_text))
                if (reshootMode != 1) {
                    maxPhotos = 20
                    findCachedView(R.id.ulktw_mmjb)!!.visibility = View.VISIBLE
                } else {
                    maxPhotos = maxCount
                    findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
                    findCachedView(R.id.upqykb)!!.isSelected = true
                    findCachedView(R.id.immouv_pgzbxf)!!.isSelected = false
                }
            }
            else -> {
                findCachedView(R.id.qnkk_jrxlzb)!!.visibility = View.VISIBLE
                findCachedView(R.id.jqwvim)!!.visibility = View.VISIBLE
                findCachedView(R.id.tybib)!!.visibility = View.INVISIBLE
                findCachedView(R.id.dftnhcp)!!.visibility = View.VISIBLE
                findCachedView(R.id.xsrso_twzhg)!!.visibility = View.GONE
                findCachedView(R.id.epsnk_wdef)!!.visibility = View.GONE
                findCachedView(R.id.fyuuqgm_ycmpws)!!.visibility = View.VISIBLE
                findCachedView(R.id.divjxm)!!.visibility = View.GONE
                findCachedView(R.id.inuhtm)!!.visibility = View.GONE
                findCachedView(R.id.zozrc_sunvdeo)!!.setBackgroundColor(this.resources.getColor(R.color.cam_mode_text))
                if (reshootMode != 1) {
                    maxPhotos = 20
                    // Outside types 0, 2 and 4, ulktw_mmjb stays hidden whatever the reshoot mode.
                    findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
                } else {
                    maxPhotos = maxCount
                    findCachedView(R.id.ulktw_mmjb)!!.visibility = View.GONE
                    findCachedView(R.id.upqykb)!!.isSelected = true
                    findCachedView(R.id.immouv_pgzbxf)!!.isSelected = false
                }
            }
        }
    }

    /**
     * Calling get() here does not block, because the listener runs only after the future has
     * completed. The three use cases share the 1080x1920 target resolution and the preview's
     * rotation, which falls back to 0 before the view is attached.
     */
    private fun bindCameraUseCases(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        try {
            cameraProvider = cameraProviderFuture.get()
        } catch (e: InterruptedException) {
            Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
            return
        } catch (e: ExecutionException) {
            Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
            return
        }
        val previewView = findCachedView(R.id.ffmsx) as PreviewView
        val rotation = if (previewView.display != null) previewView.display.rotation else 0
        val cameraProvider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
        preview = Preview.Builder()
            .setTargetRotation(rotation)
            .setTargetResolution(Size(1080, 1920))
            .build()
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setFlashMode(flashMode)
            .setTargetRotation(rotation)
            .setTargetResolution(Size(1080, 1920))
            .build()
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1080, 1920))
            .setTargetRotation(rotation)
            .build()
        // Each frame is closed right away, so analysis keeps running without holding buffers.
        imageAnalysis.setAnalyzer(cameraExecutor, ImageAnalysis.Analyzer { image ->
            image.imageInfo.rotationDegrees
            // The next frame is delivered only once this one is closed.
            image.close()
        })
        // Unbinding first means a rebind after onResume or a permission grant starts from a clean
        // state. The surface provider is attached only after a successful bind, and a bind failure
        // is only logged.
        cameraProvider.unbindAll()
        try {
            cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview!!, imageCapture!!, imageAnalysis)
            preview?.setSurfaceProvider((findCachedView(R.id.ffmsx) as PreviewView).surfaceProvider)
        } catch (e: Exception) {
            Log.e("ComicCameraActivity", "Failed to bind use cases", e)
        }
    }

    private fun cacheDisplayId() {
        // Runs from the post in initViews, after the view is attached, so display is expected to
        // be non-null by then.
        displayId = (findCachedView(R.id.ffmsx) as PreviewView).display.displayId
    }

    /**
     * The adapter is attached to xsrso_twzhg on every load. In normal mode the notice opens for
     * the first card, so the list must not be empty. In reshoot mode the stored cardType is mapped
     * to a fixed position that assumes the adapter's order, with unknown types mapped to 0. The
     * card is then applied without the tip.
     */
    fun onCardTypesLoaded(list: List<CardItem>?) {
        if (list == null) return
        (findCachedView(R.id.xsrso_twzhg) as RecyclerView).adapter = getAdapter()
        getAdapter().setCardList(list)
        if (reshootMode == 0) {
            val type = getAdapter().data[0].type
            showPrintTip(type!!)
        } else {
            val type = cardType
            if (type != null) {
                val position = when (type) {
                    "卡证(双拼)" -> 8
                    "卡证" -> 7
                    "护照" -> 4
                    "户口本" -> 2
                    "行驶证" -> 6
                    "身份证" -> 1
                    "银行卡" -> 0
                    "驾驶证" -> 5
                    "户口本(双拼)" -> 3
                    else -> 0
                }
                getAdapter().setSelectedPosition(position)
                setCardType(type, false)
            }
        }
    }

    fun showPrintTip(cardType: String) {
        // The type is stored at once, before the user confirms, so it is already in effect if the
        // dialog is dismissed.
        this.cardType = cardType
        if (noticeDialog == null) {
            noticeDialog = ConfirmDialog(
                this,
                "",
                "与打印A4纸扫描相同，可直接用于开户申请、事务办理",
                false,
                "开始制作"
            )
        }
        noticeDialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                // resetCapture hides dftnhcp for card scans, so it is shown again here along with
                // the tip button epsnk_wdef.
                resetCapture(true)
                findCachedView(R.id.dftnhcp)!!.visibility = View.VISIBLE
                findCachedView(R.id.epsnk_wdef)!!.visibility = View.VISIBLE
            }
        })
        noticeDialog!!.show()
    }

}
