/*
 * Checks PhotoEditActivity, the detail screen of a saved document, reached through the camera, the
 * edit screen and a save, so it always opens on a real stored row. detail waits for that row to
 * load. shoot drives a real camera capture and hands its result back by hand. more opens the
 * screen's directory menu. Each job is checked against the store through photoId and, separately,
 * against the grid's item count.
 */
package com.galretec.smnfsmg.photo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.storage.DocumentStore
import app.storage.SizeItem
import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import com.galretec.smnfsmg.cameanmee.PhotoScanActivity
import com.google.gson.Gson
import com.obmeren.app.MainActivity
import com.obmeren.app.Ui
import com.permission.helper.PermissionHelper
import com.sdbndaowae.smfnsmer.Photo
import com.zs.scan.pointfun.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The document detail screen, reached as the app reaches it: the camera, the edit screen, 保存到文件. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = [ShadowPdfDocument::class])
class PhotoEditTest {

    /**
     * Waiting for imagesJson to be non-null means the stored row has reached the screen, so later
     * steps act on the saved pages.
     */
    private fun detail(n: Int) = Pages.save(Pages.edit(n)).also { Ui.waitUntil { it.currentFile.imagesJson != null } }

    private fun grid(detail: PhotoEditActivity) = detail.findViewById<RecyclerView>(R.id.fwwfqa).adapter!!.itemCount

    /**
     * Reads the store, not the screen, by the id the detail screen holds, so each call sees the
     * latest write.
     */
    private fun stored(detail: PhotoEditActivity) = Pages.paths(Pages.stored(detail.photoId).imagesJson)

    /** The camera [from] started takes one shot, which goes back to [from] as in reshoot mode. */
    private fun shoot(from: Activity): String {
        shadowOf(Pages.app).grantPermissions(*PermissionHelper.cameraPermissions())
        val camera = Ui.next<ComicCameraActivity>(from)
        // The 600 ms idle runs the camera screen's queued main-looper work before its capture view
        // is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        Ui.click(camera, R.id.hzwv_wnooep)
        Ui.waitUntil { camera.isFinishing }
        // Robolectric does not route a finished activity's result back to the activity that
        // started it, so receiveResult delivers the camera's result code and intent to from by
        // hand. The returned path is single, which throws unless exactly one page was shot.
        shadowOf(from).receiveResult(camera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        Ui.idle()
        return shadowOf(camera).resultIntent.getParcelableExtra<Photo>("photos")!!.paths.single()
    }

    private fun more(detail: PhotoEditActivity, option: Int, name: String? = null) {
        Ui.click(detail, R.id.yrdcer_biwoym)
        val menu = detail.directory!!.requireView()
        // The name field is filled only when a name is given, before the option is clicked, so a
        // rename reads the new text.
        if (name != null) menu.findViewById<EditText>(R.id.photo_directory_name).setText(name)
        Ui.click(menu, option)
    }

    @Test
    fun batchSelectDeletesTheChosenPagesAndRefusesToDeleteThemAll() {
        // With pages p0, p1 and p2, choosing rows 0 and 1 and deleting must leave the store at
        // [p2] and one grid cell.
        val detail = detail(3)
        val pages = stored(detail)
        Ui.click(detail, R.id.kikg_vtcmjtf)
        val list = detail.findViewById<RecyclerView>(R.id.xffk_nniofb)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        for (i in 0..1) Ui.click(list.findViewHolderForAdapterPosition(i)!!.itemView, R.id.kdsx_ffdfhq)
        assertEquals("已选择图片2张", detail.findViewById<TextView>(R.id.emra_kvcp).text)
        Ui.click(detail, R.id.iagfz_guli)
        Ui.waitUntil { stored(detail) == pages.drop(2) }
        assertEquals(1, grid(detail))

        // The second round comes 600 ms later on the clock and tries to delete with only p2 left.
        // It must be refused with a toast, and the store must stay [p2].
        SystemClock.sleep(600)
        Ui.click(detail, R.id.kikg_vtcmjtf)
        Ui.click(detail, R.id.kikg_vtcmjtf)
        Ui.click(detail, R.id.iagfz_guli)
        assertEquals("至少保留一张图片", ShadowToast.getTextOfLatestToast())
        assertEquals(pages.drop(2), stored(detail))
    }

    @Test
    fun addPageShowsTheShotPageInTheGridAndTheStore() {
        val detail = detail(3)
        Ui.click(detail, R.id.eylsqyq_ziqlvh)
        val page = shoot(detail)
        Ui.waitUntil { stored(detail).size == 4 }
        // The shot page is appended, so with three pages already stored it must sit at index 3.
        assertEquals(page, stored(detail)[3])
        assertEquals(4, grid(detail))
        Ui.screenshot(detail.window.decorView, "document_detail_added")
    }

    @Test
    fun addPageToADocumentGoneFromItsFolderWritesIntoNoOtherEntry() {
        // Two shapes of folder are tried. At level 1 it holds two documents, and at level 2 it
        // holds two sub-folders, each with one document. The Photo passed in is named 已移走, which
        // matches no entry at either level, and it gets the level as its fifth argument.
        val doc = { name: String -> SizeItem().apply { this.name = name; imagesJson = Gson().toJson(Pages.write(1)) } }
        val sub = { name: String -> SizeItem().apply { this.name = name; isFolder = true; childrenJson = Gson().toJson(listOf(doc(name + "1"))) } }
        for ((level, children) in listOf(1 to listOf(doc("甲"), doc("乙")), 2 to listOf(sub("甲"), sub("乙")))) {
            val id = DocumentStore(Pages.app).insert(SizeItem().apply { name = "合同"; isFolder = true; childrenJson = Gson().toJson(children) }).toInt()
            val before = Pages.stored(id).childrenJson
            val photo = Photo(Pages.write(1), "文件扫描", "已移走", "", level, 0L)
            val detail = Robolectric.buildActivity(PhotoEditActivity::class.java, Intent().putExtra("id", id).putExtra("photos", photo)).setup().visible().get()
            Ui.waitUntil { detail.currentFile.childrenJson != null }
            Ui.click(detail, R.id.eylsqyq_ziqlvh)
            shoot(detail)
            Ui.waitUntil { detail.loadingDialog?.dialog?.isShowing != true }
            // Once the loading dialog is gone, adding a page must have left the folder's
            // childrenJson exactly as it was.
            assertEquals(before, Pages.stored(id).childrenJson)
        }
    }

    @Test
    fun reEditReplacesAPageThroughTheScanScreen() {
        val detail = detail(2)
        val pages = stored(detail)
        // From the scan screen the first page is replaced by a fresh shot. The store must then
        // read [new page, old page 1], in that order, with two grid cells.
        Ui.click(detail, R.id.otsflqm_umrsohg)
        val scan = Ui.next<PhotoScanActivity>(detail)
        Ui.click(scan, R.id.kikg_vtcmjtf)
        Pages.confirm()
        val page = shoot(scan)
        Ui.click(scan, R.id.renxgd_jquyia)
        Ui.click(scan.supportFragmentManager.fragments.last().requireView(), R.id.renxgd_jquyia)
        // The scan screen's result is handed to the detail screen by hand, as shoot does for the
        // camera.
        shadowOf(detail).receiveResult(scan.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        Ui.waitUntil { stored(detail) == listOf(page, pages[1]) }
        assertEquals(2, grid(detail))
    }

    @Test
    fun moreRenames() {
        val detail = detail(1)
        more(detail, R.id.photo_directory_rename, "发票")
        Ui.waitUntil { detail.findViewById<TextView>(R.id.emra_kvcp).text == "发票" }
        // A rename must reach both the title and the stored row's name.
        assertEquals("发票", Pages.stored(detail.photoId).name)
    }

    @Test
    // The screen's clock is Robolectric's, which stands still while the pages are copied.
    @Config(instrumentedPackages = ["com.galretec.smnfsmg.photo"])
    fun moreSavesOneGalleryImagePerPage() {
        Pages.grant()
        // Twenty pages must give twenty gallery files, one per page.
        val detail = detail(20)
        more(detail, R.id.photo_directory_images)
        assertEquals(20, Pages.gallery().size)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreExportsAPdfOfOnePagePerPicture() {
        Pages.grant()
        val detail = detail(3)
        more(detail, R.id.photo_directory_pdf)
        assertEquals("保存本地成功", ShadowToast.getTextOfLatestToast())
        // The PDF must be the only file in the gallery folder, and single() fails otherwise. Its
        // three page entries come from ShadowPdfDocument.
        val pdf = Pages.gallery().single().readText()
        assertEquals(3, Regex("/Type /Page\\b").findAll(pdf).count())
    }

    @Test
    fun helpPageOpens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Ui.click(main, R.id.dgktsuy_mylyx)
        // The help screen is reached from MainActivity and must show its title and some text.
        val help = Ui.next<ItemHelpActivity>(main)
        assertEquals("使用帮助", help.findViewById<TextView>(R.id.edit_help_title).text)
        assertTrue(help.findViewById<TextView>(R.id.edit_help_text).text.isNotEmpty())
    }
}
