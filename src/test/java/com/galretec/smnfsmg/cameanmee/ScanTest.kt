/*
 * Robolectric tests with native graphics that drive each capture flow from MainActivity's home
 * tiles, through ComicCameraActivity, to the PhotoScanActivity review screen and beyond. The
 * companion helpers share the steps. camera() grants permissions and opens a tile, and shoot()
 * takes pictures until review opens. back() returns a finished screen's result and follows the
 * next start, and paint() draws readable pages. Media supplies the album rows to the picker.
 */
package com.galretec.smnfsmg.cameanmee

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.storage.DocumentStore
import com.galretec.smnfsmg.photo.DocumentEditActivity
import com.obmeren.app.MainActivity
import com.permission.helper.PermissionHelper
import com.obmeren.app.Ui
import com.solratix.smnfms.WordEditDialog
import com.zs.scan.pointfun.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** The capture jobs from the home tab: camera, album, review, crop, retake, save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest {

    /**
     * One shot opens review directly. Confirming the word dialog with edited text leads, through
     * the camera's result, to DocumentEditActivity. Its save must store exactly one document,
     * named after the photo.
     */
    @Test
    fun singleShotIsSavedOnceThroughDocumentEdit() {
        val camera = camera(R.id.gpkzrf)
        val scan = shoot(camera, 1)
        Ui.click(scan, R.id.hvqpjfd_rfwyq)
        // single() fails if the dialog is missing or present more than once.
        val menu = scan.supportFragmentManager.fragments.filterIsInstance<WordEditDialog>().single().requireView()
        menu.findViewById<EditText>(R.id.jjkv_navvwis).setText("typed")
        Ui.click(menu, R.id.renxgd_jquyia)
        val edit = back<DocumentEditActivity>(scan, camera)
        assertTrue(camera.isFinishing)
        Ui.click(edit, R.id.fbtrs_nnncfl)
        Ui.waitUntil { edit.isFinishing }
        assertEquals(listOf(scan.photo!!.name), DocumentStore(edit).queryAll().map { it.name })
    }

    /**
     * The multi-shot toggle is turned on first; the review counter must then start at page 1 of 3,
     * with each page in its own file.
     */
    @Test
    fun multiShotReachesReviewWithItsPages() {
        val camera = camera(R.id.gpkzrf)
        Ui.click(camera, R.id.immouv_pgzbxf)
        val scan = shoot(camera, 3)
        assertEquals("1/3", scan.findViewById<TextView>(R.id.qusgcg_awkrob).text.toString())
        assertEquals(3, scan.photo!!.paths.distinct().size)
    }

    /**
     * Built without camera(), so the permissions are missing when the screen opens and are granted
     * only afterwards. The shutter must then start nothing and leave the camera open.
     */
    @Test
    fun shutterBeforeTheCameraStartsTakesNoPhoto() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        Ui.click(main, R.id.gpkzrf)
        val camera = Ui.next<ComicCameraActivity>(main)
        // Granted in the system settings while the screen stayed open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionHelper.cameraPermissions())
        Ui.click(camera, R.id.hzwv_wnooep)
        assertTrue(shadowOf(camera).peekNextStartedActivity() == null && !camera.isFinishing)
    }

    /**
     * The strip must be gone after one tap on inuhtm. After a second tap, the view inside the
     * strip's item at position 1 is clicked and the dialog confirmed. Two shots must then reach
     * review as 身份证 with two distinct pages.
     */
    @Test
    fun idCardTakesBothSides() {
        val camera = camera(R.id.yqqydm_wjdt)
        val strip = camera.findViewById<RecyclerView>(R.id.xsrso_twzhg)
        Ui.click(camera, R.id.inuhtm)
        assertEquals(View.GONE, strip.visibility)
        Ui.click(camera, R.id.inuhtm)
        strip.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(2131231095).performClick()
        Ui.idle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "开始制作")
        val scan = shoot(camera, 2)
        assertEquals("身份证", scan.cardType)
        assertEquals(2, scan.photo!!.paths.distinct().size)
        Ui.screenshot(scan.window.decorView, "scan_id_card")
    }

    /**
     * Four painted PNGs are listed through Media under the authority "media". The grid must load
     * all four before each is tapped, and confirming must bring four distinct pages into review.
     */
    @Test
    fun albumPicksReachReviewAsDistinctPages() {
        val pictures = (1..4).map { paint(File(RuntimeEnvironment.getApplication().cacheDir, "album$it.png"), "ALBUM $it") }
        Robolectric.setupContentProvider(Media::class.java, "media").rows = pictures.map { it.path }
        val camera = camera(R.id.gpkzrf)
        Ui.click(camera, R.id.qnkk_jrxlzb)
        val picker = Ui.next<ImagePickerActivity>(camera)
        val grid = picker.findViewById<RecyclerView>(R.id.hxld_ongmj)
        Ui.waitUntil { grid.childCount == 4 }
        (0 until 4).forEach { grid.getChildAt(it).performClick() }
        Ui.click(picker, R.id.rwnamb_pmcnkcu)
        Ui.waitUntil { picker.isFinishing }
        val scan = back<PhotoScanActivity>(picker, camera)
        assertEquals(4, scan.photo!!.paths.distinct().size)
    }

    /**
     * With rows set to null, Media's query returns no cursor, and the picker must still set an
     * adapter with zero items.
     */
    @Test
    fun albumOpensEmptyWhenMediaStoreGivesNoCursor() {
        Robolectric.setupContentProvider(Media::class.java, "media").rows = null
        val camera = camera(R.id.gpkzrf)
        Ui.click(camera, R.id.qnkk_jrxlzb)
        val grid = Ui.next<ImagePickerActivity>(camera).findViewById<RecyclerView>(R.id.hxld_ongmj)
        Ui.waitUntil { grid.adapter != null }
        assertEquals(0, grid.adapter!!.itemCount)
    }

    /**
     * Cropping must write the page to a new, non-empty file in place of the old path.
     */
    @Test
    fun cropReplacesThePage() {
        val scan = shoot(camera(R.id.zrqfo), 1)
        val before = scan.photo!!.paths[0]
        Ui.click(scan, R.id.wyvdoc)
        Ui.click(scan, R.id.zazthv_qmsv)
        assertNotEquals(before, scan.photo!!.paths[0])
        assertTrue(File(scan.photo!!.paths[0]).length() > 0)
    }

    /**
     * Retake confirms the dialog, shoots in a second camera, and hands that camera's result to
     * review, whose first path must then differ from before.
     */
    @Test
    fun retakeReplacesThePage() {
        val scan = shoot(camera(R.id.gpkzrf), 1)
        val before = scan.photo!!.paths[0]
        Ui.click(scan, R.id.kikg_vtcmjtf)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        val retake = Ui.next<ComicCameraActivity>(scan)
        Ui.click(retake, R.id.hzwv_wnooep)
        Ui.waitUntil { retake.isFinishing }
        shadowOf(scan).receiveResult(retake.intent, shadowOf(retake).resultCode, shadowOf(retake).resultIntent)
        Ui.idle()
        assertNotEquals(before, scan.photo!!.paths[0])
    }

    /**
     * Both pages are repainted with distinct text before extraction, so the dialog's entries can
     * be told apart. On the first entry vcdtxn_nzopbq must be disabled, zctrmfh must move to the
     * second entry, and ctzte_qebvzg must remove the dialog.
     */
    @Test
    fun extractTextShowsTheLinesOfEachPage() {
        StandInServer.start()
        val camera = camera(R.id.zrqfo)
        Ui.click(camera, R.id.immouv_pgzbxf)
        val scan = shoot(camera, 2)
        paint(File(scan.photo!!.paths[0]), "FIRST PAGE")
        paint(File(scan.photo!!.paths[1]), "SECOND PAGE")
        Ui.click(scan, R.id.qxdaby)
        Ui.waitUntil { scan.supportFragmentManager.fragments.any { it is WordEditDialog } }
        val words = scan.supportFragmentManager.fragments.filterIsInstance<WordEditDialog>().single().requireView()
        val text = words.findViewById<EditText>(R.id.jjkv_navvwis)
        assertTrue(text.text.contains("FIRST PAGE"))
        assertFalse(words.findViewById<View>(R.id.vcdtxn_nzopbq).isEnabled)
        Ui.screenshot(ShadowDialog.getLatestDialog().window!!.decorView, "extract_text")
        Ui.click(words, R.id.zctrmfh)
        assertTrue(text.text.contains("SECOND PAGE"))
        Ui.click(words, R.id.ctzte_qebvzg)
        assertTrue(scan.supportFragmentManager.fragments.none { it is WordEditDialog })
    }

    /**
     * Waits for the result screen to be started and expects 车辆 in its content. After save, both
     * results are handed back by hand with no data, first to review and then to the camera, which
     * must finish.
     */
    @Test
    fun carRecognitionOpensTheResultWhoseSaveStoresTheDocument() {
        StandInServer.start()
        val camera = camera(R.id.houa)
        val scan = shoot(camera, 1)
        Ui.click(scan, R.id.ontmy_tqtjq)
        Ui.waitUntil { shadowOf(scan).peekNextStartedActivity() != null }
        val result = Ui.next<ResultActivity>(scan)
        assertTrue(result.findViewById<TextView>(R.id.result_content).text.contains("车辆"))
        Ui.screenshot(result.window.decorView, "car_result")
        Ui.click(result, R.id.result_save)
        shadowOf(scan).receiveResult(result.intent, shadowOf(result).resultCode, null)
        Ui.waitUntil { DocumentStore(scan).queryAll().isNotEmpty() }
        assertEquals(listOf(scan.photo!!.name), DocumentStore(scan).queryAll().map { it.name })
        shadowOf(camera).receiveResult(scan.intent, shadowOf(scan).resultCode, null)
        assertTrue(camera.isFinishing)
    }

    /** The album's images as MediaStore lists them. */
    class Media : ContentProvider() {
        /**
         * null makes query return no cursor at all, while an empty list gives a cursor with no
         * rows.
         */
        var rows: List<String>? = listOf()
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            rows?.let { MatrixCursor(arrayOf("_data")).apply { it.forEach { addRow(arrayOf(it)) } } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        /** Opens the camera from the home tab's tile [tile]. */
        fun camera(tile: Int): ComicCameraActivity {
            // Permissions are granted before MainActivity is built, so the camera opens with them
            // already in place.
            shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(*PermissionHelper.cameraPermissions(), *PermissionHelper.storagePermissions())
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            Ui.click(main, tile)
            return Ui.next(main)
        }

        /** Takes [shots] pictures and returns the review screen the camera opens. */
        fun shoot(camera: ComicCameraActivity, shots: Int): PhotoScanActivity {
            // Each round moves the clock on 600 ms, presses the shutter, and waits until either
            // review has been started or the shot counter shows the round number; for three shots
            // the counter reads 1, 2, 3.
            repeat(shots) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
                Ui.click(camera, R.id.hzwv_wnooep)
                Thread.sleep(5)
                Ui.waitUntil { shadowOf(camera).peekNextStartedActivity() != null || camera.findViewById<TextView>(R.id.onxfyet_ffbt).text.toString() == "${it + 1}" }
            }
            // If the shots started no screen, as in multi-shot mode, the finish button is pressed
            // once to open review.
            if (shadowOf(camera).peekNextStartedActivity() == null) Ui.click(camera, R.id.ozym_vuzgca)
            return Ui.next(camera)
        }

        /** Hands [from]'s result to [to], as the system does when [from] finishes, and follows what [to] starts. */
        fun <T : Activity> back(from: Activity, to: Activity): T {
            // Fails at once when from has not finished, rather than passing on a stale result.
            assertTrue(from.isFinishing)
            shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
            Ui.idle()
            return Ui.next(to)
        }

        fun tap(root: View, text: String) {
            // !! fails the test when no view showing the text is found under root.
            Ui.find(root, text)!!.performClick()
            Ui.idle()
        }

        /** Writes a page showing [text] into [file], as a photographed page would be. */
        fun paint(file: File, text: String): File = file.apply {
            // Draws a 900 by 400 white page with 110 px black antialiased text and saves it as PNG
            // over the file's previous content.
            val bitmap = Bitmap.createBitmap(900, 400, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                drawColor(Color.WHITE)
                drawText(text, 40f, 230f, Paint().apply { textSize = 110f; color = Color.BLACK; isAntiAlias = true })
            }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
