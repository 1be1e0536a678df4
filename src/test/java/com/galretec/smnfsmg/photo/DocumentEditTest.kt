/*
 * Drives DocumentEditActivity the way the app reaches it: Pages writes real page images, hands
 * them to ComicCameraActivity as a scan-screen result, and follows the screen that result starts.
 * Each test then clicks through one job and checks what the job left behind, in the store, the
 * gallery folder, a toast, a dialog or an outgoing intent. ShadowPdfDocument replaces
 * PdfDocument's drawing, so PDF output is plain text whose page entries can be counted. Pages
 * reads the application from RuntimeEnvironment on every use, so its helpers only work inside a
 * running test.
 */
package com.galretec.smnfsmg.photo

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.file.common.util.FileUtils
import app.storage.DocumentStore
import app.storage.SizeItem
import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import com.google.gson.Gson
import com.obmeren.app.Ui
import com.permission.helper.PermissionHelper
import com.sdbndaowae.smfnsmer.Photo
import com.zs.scan.pointfun.R
import java.io.File
import java.io.OutputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Stands in for the host's PDF writer, which Robolectric does not draw: one page entry per finished page. */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * Counts finishPage calls on this document; writeTo emits one page entry per count, so a
     * three-page export yields three entries.
     */
    private var pages = 0

    /**
     * Page's constructor is not public, so it is reached by reflection and given a Canvas over a
     * bitmap of the requested page size, which lets the code under test draw onto it as it would
     * onto a real page.
     */
    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)), info)

    @Implementation
    fun finishPage(page: PdfDocument.Page) { pages++ }

    /**
     * The output is ASCII text, not a drawable PDF. Tests read it back as a String and count
     * "/Type /Page" up to a word boundary, so pages = 3 gives exactly three matches.
     */
    @Implementation
    fun writeTo(out: OutputStream) = out.write("%PDF-1.4\n${"<< /Type /Page >>\n".repeat(pages)}%%EOF\n".toByteArray())
}

/** Pages written where the camera writes them, handed on as the scan screen hands them. */
object Pages {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Shared by every test in the JVM and never reset, so file names built with it keep differing
     * even when two pages are written in the same millisecond.
     */
    private var shots = 0

    /**
     * Each of the n pages is a 40×60 bitmap saved where FileUtils.createFile places it. The paths
     * come back in page order, which is the order later compared with what the store holds.
     */
    fun write(n: Int): MutableList<String> = (1..n).mapTo(ArrayList()) { i ->
        val bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(i * 40, 90, 160)) }
        FileUtils.createFile(app, "${System.currentTimeMillis()}${shots++}.png").apply { FileUtils.saveBitmap(bitmap, this) }.path
    }

    /** DocumentEditActivity as the camera starts it when the scan screen returns 999. */
    fun edit(n: Int): DocumentEditActivity {
        // FileProvider keeps the storage root of the JVM's first test; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val camera = Robolectric.buildActivity(ComicCameraActivity::class.java, Intent().putExtra("contentType", 0)).setup().get()
        // The third argument is the title the edit screen shows, as pagesShow asserts, and the
        // last is the current time.
        val photo = Photo(write(n), "文件扫描", "文件扫描1", "", 0, System.currentTimeMillis())
        // callOnActivityResult calls the camera's onActivityResult directly, so the camera has
        // already reacted to request 998 with result 999 by the time the next line runs.
        shadowOf(camera).callOnActivityResult(998, 999, Intent().putExtra("photos", photo))
        return Ui.next(camera)
    }

    /** Saves to the list and follows the detail screen the save opens. */
    fun save(edit: DocumentEditActivity): PhotoEditActivity {
        Ui.click(edit, R.id.fbtrs_nnncfl)
        // The edit screen finishes as part of saving; waiting for that means the store write and
        // the start of the detail screen have both happened before the caller reads either.
        Ui.waitUntil { edit.isFinishing }
        return Ui.next(edit)
    }

    /**
     * queryById returning null for an unknown id makes this throw, so a wrong or missing id extra
     * fails the test right here.
     */
    fun stored(id: Int): SizeItem = DocumentStore(app).queryById(id)!!

    /**
     * Image lists are stored as a JSON array of path strings, and the returned list keeps the
     * array's order.
     */
    fun paths(json: String?): List<String> = Gson().fromJson(json, Array<String>::class.java).toList()

    fun type(dialog: android.app.Dialog, text: String) {
        dialog.findViewById<EditText>(R.id.psnk_ttmkhcz).setText(text)
        dialog.findViewById<TextView>(R.id.zrlitf_ncwtpx).performClick()
        Ui.idle()
        // Advances Robolectric's clock 600 ms, so a second call on the same dialog, as the rename
        // and folder-name tests make, lands clear of the 500 ms click guard.
        SystemClock.sleep(600)
    }

    /** Taps 确定 on the latest ConfirmDialog. */
    fun confirm() {
        val found = ArrayList<View>()
        // findViewsWithText matches any view whose text contains the string, ignoring case.
        // single, with exact equality, picks the one button and throws if there is none or more
        // than one.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT)
        found.single { (it as TextView).text == "确定" }.performClick()
        Ui.idle()
    }

    /**
     * Granting up front lets the gallery and PDF jobs run without the permission dialog that
     * galleryWritesNothingWhenThePermissionIsDenied walks through.
     */
    fun grant() = shadowOf(app).grantPermissions(*PermissionHelper.storagePermissions())

    /**
     * listFiles gives null while the folder does not exist yet, and orEmpty turns that into an
     * empty list, so a job that wrote nothing reads as size 0.
     */
    fun gallery(): List<File> = File(FileUtils.getRootDir(), app.getString(com.umeng.umzid.R.string.app_name))
        .listFiles().orEmpty().toList()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = [ShadowPdfDocument::class])
class DocumentEditTest {

    @Test
    fun pagesShow() {
        val edit = Pages.edit(3)
        assertEquals("文件扫描1", edit.findViewById<TextView>(R.id.emra_kvcp).text)
        assertEquals("3", edit.findViewById<TextView>(R.id.qusgcg_awkrob).text)
        // The wait for a drawable keeps the screenshot from being taken before the first page
        // image has loaded.
        Ui.waitUntil { edit.findViewById<ImageView>(R.id.kcdx).drawable != null }
        Ui.screenshot(edit.window.decorView, "document_edit")
    }

    @Test
    fun renameRefusesAnEmptyName() {
        val edit = Pages.edit(1)
        // An empty name leaves the dialog open and the title unchanged, so the same dialog is
        // typed into again and must then accept the new name.
        Ui.click(edit, R.id.emra_kvcp)
        val dialog = ShadowDialog.getLatestDialog()
        Pages.type(dialog, "")
        assertEquals("文件名称不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals("文件扫描1", edit.findViewById<TextView>(R.id.emra_kvcp).text)
        Pages.type(dialog, "合同")
        assertEquals("合同", edit.findViewById<TextView>(R.id.emra_kvcp).text)
    }

    @Test
    fun saveOpensTheDetailScreenWithTheStoredId() {
        val edit = Pages.edit(2)
        // The paths come from the edit screen's own intent; the save must persist them unchanged
        // and in the same order.
        val pages = edit.intent.getParcelableExtra<Photo>("photos")!!.paths
        val detail = Pages.save(edit)
        val stored = Pages.stored(detail.intent.getIntExtra("id", -1))
        assertEquals("文件扫描1", stored.name)
        assertEquals(pages, Pages.paths(stored.imagesJson))
        Ui.waitUntil { detail.findViewById<RecyclerView>(R.id.fwwfqa).adapter!!.itemCount == 2 }
        Ui.screenshot(detail.window.decorView, "document_detail")
    }

    @Test
    fun saveIntoAChosenFolderAndSubFolder() {
        // Builds 合同 with 发票 inside it through the picker. An empty name is refused first with a
        // toast. Each pass of the loop then types a name, waits for the new folder to be the only
        // row, enters it and opens the input again, so the second folder is made inside the first.
        val edit = Pages.edit(1)
        val pages = edit.intent.getParcelableExtra<Photo>("photos")!!.paths
        Ui.click(edit, R.id.okgtl)
        val picker = edit.supportFragmentManager.findFragmentByTag("fileButtomDialog")!!.requireView()
        val folders = picker.findViewById<RecyclerView>(R.id.ziccc_xctb)
        Ui.click(picker, R.id.obilk)
        Pages.type(ShadowDialog.getLatestDialog(), "")
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast())
        for (name in listOf("合同", "发票")) {
            Pages.type(ShadowDialog.getLatestDialog(), name)
            Ui.waitUntil { folders.isShown && folders.adapter!!.itemCount == 1 }
            // The 100 ms idle gives the RecyclerView a layout pass, so
            // findViewHolderForAdapterPosition(0) finds the row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            folders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            Ui.click(picker, R.id.obilk)
        }
        Ui.click(picker, R.id.leoqivz)
        // Picked a second time, the sub-folder is still stored once.
        Ui.click(edit, R.id.okgtl)
        // The reopened picker starts at the top, so two taps on row 0 walk 合同 and then 发票 before
        // confirming.
        val again = edit.supportFragmentManager.findFragmentByTag("fileButtomDialog")!!.requireView().findViewById<RecyclerView>(R.id.ziccc_xctb)
        repeat(2) {
            Ui.waitUntil { again.isShown && again.adapter!!.itemCount == 1 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            again.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        Ui.click(again.rootView, R.id.leoqivz)
        // The button's text shows the innermost chosen folder.
        assertEquals("发票", edit.findViewById<TextView>(R.id.okgtl).text)
        val detail = Pages.save(edit)
        // With a folder chosen, the id the detail screen gets is the top-level folder row. The
        // document sits two levels down in childrenJson, and each single() fails if a level holds
        // anything but one entry.
        val folder = Pages.stored(detail.intent.getIntExtra("id", -1))
        assertEquals("合同", folder.name)
        val sub = Gson().fromJson(folder.childrenJson, Array<SizeItem>::class.java).single()
        val document = Gson().fromJson(sub.childrenJson, Array<SizeItem>::class.java).single()
        assertEquals(pages, Pages.paths(document.imagesJson))
        Ui.waitUntil { detail.findViewById<RecyclerView>(R.id.fwwfqa).adapter!!.itemCount == 1 }
    }

    @Test
    // The screen's clock is Robolectric's, which stands still while the pages are copied.
    @Config(instrumentedPackages = ["com.galretec.smnfsmg.photo"])
    fun galleryWritesOneImagePerPage() {
        Pages.grant()
        // Twenty pages must give twenty files in the gallery folder, one per page, along with the
        // success toast.
        val edit = Pages.edit(20)
        Ui.click(edit, R.id.tlkahj)
        assertEquals(20, Pages.gallery().size)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun galleryWritesNothingWhenThePermissionIsDenied() {
        val edit = Pages.edit(2)
        Ui.click(edit, R.id.tlkahj)
        // No permission was granted, so the click shows a dialog first. Clicking its R.id.gkwf
        // view leads to a permission request, which Robolectric leaves unanswered, so it is
        // answered here as denied.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.gkwf).performClick()
        Ui.idle()
        val request = shadowOf(edit).lastRequestedPermission
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Ui.idle()
        assertTrue(Pages.gallery().isEmpty())
    }

    @Test
    fun exportPdfWritesOnePagePerPictureAndOffersToOpenIt() {
        Pages.grant()
        val edit = Pages.edit(3)
        Ui.click(edit, R.id.wdga_uafh)
        // The job starts a chooser, and the intent it wraps under EXTRA_INTENT is the one that
        // opens the PDF.
        val open = Ui.nextIntent(edit).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        // Reading through the content resolver proves the offered Uri resolves. The text then
        // holds one page entry per picture, here three.
        val pdf = edit.contentResolver.openInputStream(open.data!!)!!.use { String(it.readBytes()) }
        assertEquals(3, Regex("/Type /Page\\b").findAll(pdf).count())
    }

    @Test
    fun shareSendsEveryPage() {
        Pages.grant()
        val edit = Pages.edit(3)
        Ui.click(edit, R.id.kjviwwj)
        // As with the PDF, the chooser wraps the real send intent, whose EXTRA_STREAM must hold
        // one Uri per page.
        val send = Ui.nextIntent(edit).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(3, send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun backAsksBeforeDiscarding() {
        val edit = Pages.edit(1)
        // Back alone must not finish the screen; only confirming the dialog that shows this text
        // does.
        edit.onBackPressed()
        assertFalse(edit.isFinishing)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(Ui.texts(dialog.window!!.decorView).contains("返回将放弃已拍摄页面，确认返回吗？"))
        Pages.confirm()
        assertTrue(edit.isFinishing)
    }
}
