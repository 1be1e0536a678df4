/*
 * Robolectric tests that drive the app's screens and clients against StandInServer, which is
 * started before each test. Each test opens a screen and triggers a request. Ui.waitUntil then
 * runs the main looper until the answer, posted back from another thread, has changed views or
 * stored state. Covered are the horoscope fortune and its key, the speed test, the update check,
 * text recognition from a document page and a refused token request.
 */
package com.obmeren.app

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import app.common.ocr.service.OcrAuthManager
import app.storage.DocumentStore
import app.storage.SizeItem
import app.storage.util.PrefsStore
import app.ui.dialog.UpdateDialog
import com.galretec.smnfsmg.cameanmee.ScanTest
import com.galretec.smnfsmg.photo.PhotoEditActivity
import com.google.gson.Gson
import com.sdbndaowae.smfnsmer.Photo
import com.solratix.smnfms.PhotoDirectory
import com.solratix.smnfms.WordEditDialog
import com.zs.scan.pointfun.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/**
 * The app's own screens and clients against the stand-in server (stubs/standin/server). Feedback kept by
 * the server: FeedbackTest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteServicesTest {

    @Before
    fun server() {
        StandInServer.start()
    }

    /**
     * visible() attaches the window so views report isShown, which Ui.texts and the waits on shown
     * views depend on.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()

    /**
     * Each call opens settings from a fresh main activity.
     */
    private fun settings(): Activity = main().let { Ui.click(it, R.id.bzgyrox); Ui.next(it) }

    @Test
    fun horoscopeTabLoadsAFortuneWithTheKeyFromTheKeyService() {
        val activity = main()
        Ui.click(activity, R.id.ccwxoz)
        val summary = activity.findViewById<TextView>(R.id.gqgpgm)
        Ui.waitUntil { summary.text.isNotEmpty() }
        // The fortune text must start with the sign's name, and the key from the key service must
        // have been stored under appkey.
        assertTrue(summary.text.startsWith("白羊座"))
        assertTrue(!PrefsStore.getString("appkey").isNullOrEmpty())
        // A rating of at least one star shows the answer's score reached the rating bar.
        assertTrue(activity.findViewById<RatingBar>(R.id.greqq).rating >= 1f)
    }

    @Test
    fun speedTestShowsAFigure() {
        val activity = main()
        Ui.click(activity, R.id.klgy)
        Ui.click(activity, R.id.speed_test_start)
        val result = activity.findViewById<TextView>(R.id.speed_test_result)
        // The wait is the check itself: it ends only when the text reads like 12.34 MB/s, and
        // otherwise times out after 30 s.
        Ui.waitUntil { result.text.matches(Regex("\\d+\\.\\d\\d MB/s")) }
    }

    @Test
    fun checkForUpdateShowsTheUpdateDialog() {
        Ui.click(settings(), R.id.siexfwh)
        // A screen of an earlier test may still get its answer and show a dialog of its own meanwhile.
        Ui.waitUntil { ShadowDialog.getShownDialogs().any { it is UpdateDialog } }
        // single demands exactly one update dialog, so a second one raised by this click fails the
        // test.
        val dialog = ShadowDialog.getShownDialogs().single { it is UpdateDialog }
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.update_version).text.startsWith("发现新版本 V"))
    }

    @Test
    fun recognizeTextFromTheDocumentDetailShowsThePictureWords() {
        val context = RuntimeEnvironment.getApplication()
        // The words are painted into a PNG in the app's files directory, giving recognition a real
        // picture to read.
        val page = ScanTest.paint(File(context.filesDir, "page.png"), "HELLO WORLD")
        val time = System.currentTimeMillis()
        // Page paths are stored as a JSON list, and the record is inserted before the intent is
        // built from item.id.
        val item = SizeItem().apply { name = "单页"; this.time = time; imagesJson = Gson().toJson(listOf(page.path)) }
        DocumentStore(context).insert(item)
        val intent = Intent(context, PhotoEditActivity::class.java).putExtra("id", item.id)
            .putExtra("photos", Photo(mutableListOf(page.path), "文件扫描", "单页", null, 0, time))
        val detail = Robolectric.buildActivity(PhotoEditActivity::class.java, intent).setup().visible().get()
        Ui.click(detail, R.id.yrdcer_biwoym)
        // The menu opened by the button is a PhotoDirectory fragment, and single fails if none or
        // several are attached.
        val menu = detail.supportFragmentManager.fragments.filterIsInstance<PhotoDirectory>().single()
        Ui.click(menu.requireView(), R.id.photo_directory_ocr)
        Ui.waitUntil { detail.supportFragmentManager.fragments.any { it is WordEditDialog } }
        val words = detail.supportFragmentManager.fragments.filterIsInstance<WordEditDialog>().single()
        // The recognised text placed in the dialog's edit field must contain the painted words.
        assertTrue(words.requireView().findViewById<EditText>(R.id.jjkv_navvwis).text.contains("HELLO WORLD"))
    }

    @Test
    fun aTokenRequestWithKeysTheServerNeverIssuedIsRefused() {
        // With keys the server never issued, the callback must deliver an empty string rather than
        // null, which both ends the wait and shows the refusal.
        PrefsStore.putString("baidu_ak", "not-issued")
        PrefsStore.putString("baidu_sk", "not-issued")
        var token: String? = null
        OcrAuthManager.init(RuntimeEnvironment.getApplication(), null, object : OcrAuthManager.StringCallback {
            override fun onResult(result: String?) { token = result }
        })
        Ui.waitUntil { token != null }
        assertEquals("", token)
    }
}
