/*
 * Robolectric tests of photo translation. translate opens the camera for the photo-translate tile
 * through ScanTest.camera and takes a picture. It then overwrites the captured file with painted
 * content and builds PhotoTranslateActivity from the recorded intent. pickLanguages opens
 * LanguagePickerDialog and turns its wheels through NumberPicker's private setValueInternal so the
 * change listener fires. The tests cover toggling the images, changing languages, saving, a
 * recreate with the picker open, and a failing request.
 */
package com.obretix.feature.translate

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import app.storage.DocumentStore
import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import com.galretec.smnfsmg.cameanmee.ScanTest
import com.obmeren.app.Ui
import com.zs.scan.pointfun.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Photo translation from the home tab's 拍照翻译 tile, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoTranslateTest {

    @Before
    fun server() {
        standin.server.StandInServer.start()
    }

    /** Takes a picture as type 6; [photographed] writes what the picture shows. */
    private fun translate(photographed: (File) -> Unit): Pair<ComicCameraActivity, PhotoTranslateActivity> {
        val camera = ScanTest.camera(R.id.photo_translate)
        Ui.click(camera, R.id.hzwv_wnooep)
        Ui.waitUntil { shadowOf(camera).peekNextStartedActivity() != null }
        // The path comes from the photos extra of an intent that was only peeked, so Ui.next still
        // finds it after the file has been rewritten.
        photographed(File(shadowOf(camera).peekNextStartedActivity().getStringExtra("photos")!!))
        return camera to Ui.next(camera)
    }

    private fun pickLanguages(page: PhotoTranslateActivity, source: Int?, target: Int?) {
        // Advances 600 ms of looper time before tapping the language row, running any delayed work
        // the page has posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        Ui.click(page, R.id.cbjwa_vrajoit)
        val picker = page.supportFragmentManager.fragments.filterIsInstance<LanguagePickerDialog>().single().requireView()
        // A wheel turned by hand: the value changes and its listener hears of it.
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
        // A null side leaves that wheel unturned.
        source?.let { turn.invoke(picker.findViewById(R.id.wheel_source), it, true) }
        target?.let { turn.invoke(picker.findViewById(R.id.wheel_target), it, true) }
        Ui.click(picker, R.id.confirm)
    }

    @Test
    fun translatesSwitchesToTheOriginalChangesLanguagesAndSaves() {
        val (camera, page) = translate { ScanTest.paint(it, "HELLO WORLD") }
        val save = page.findViewById<View>(R.id.leoqivz)
        val hint = page.findViewById<TextView>(R.id.mdajida_hwivs)
        // The save button appears once the translated page is ready, so this waits for the
        // server's answer.
        Ui.waitUntil { save.isShown }
        assertEquals("点击图片切换原图", hint.text.toString())
        Ui.screenshot(page.window.decorView, "photo_translate")
        // Tapping the picture switches to the original, and the hint text follows.
        Ui.click(page, R.id.akbmb_sxpau)
        assertEquals("点击图片切换译图", hint.text.toString())

        // Both wheels go to value 3, after which the source and target labels must read the two
        // languages asserted below.
        pickLanguages(page, 3, 3)
        assertEquals(listOf("中文", "日语"), listOf(page.findViewById<TextView>(R.id.pkjbzk).text, page.findViewById<TextView>(R.id.rwbt).text).map { it.toString() })
        Ui.waitUntil { save.isShown }
        // Confirming without turning either wheel must set the source label to automatic
        // detection, and save shows again after the new request.
        pickLanguages(page, null, null)
        assertEquals("自动检测", page.findViewById<TextView>(R.id.pkjbzk).text.toString())
        Ui.waitUntil { save.isShown }

        Ui.click(page, R.id.leoqivz)
        Ui.waitUntil { page.isFinishing }
        // Saving adds exactly one document, whose name starts with the photo-translate title.
        assertTrue(DocumentStore(page).queryAll().single().name!!.startsWith("拍照翻译"))
        // The two activities were built separately, so the page's result is handed to the camera
        // by hand, and the camera then finishes.
        shadowOf(camera).receiveResult(page.intent, shadowOf(page).resultCode, null)
        assertTrue(camera.isFinishing)
    }

    @Test
    fun aRecreateWhileTheLanguagePickerShowsKeepsThePageUp() {
        val camera = ScanTest.camera(R.id.photo_translate)
        Ui.click(camera, R.id.hzwv_wnooep)
        Ui.waitUntil { shadowOf(camera).peekNextStartedActivity() != null }
        // Kept as a controller so the page can be recreated while the language picker is showing.
        val controller = Robolectric.buildActivity(PhotoTranslateActivity::class.java, Ui.nextIntent(camera)).setup().visible()
        Ui.click(controller.get(), R.id.cbjwa_vrajoit)
        val page = controller.recreate().get()
        Ui.idle()
        // On the recreated page the picker is opened afresh, and its wheels must still set the
        // source label.
        pickLanguages(page, 3, 3)
        assertEquals("中文", page.findViewById<TextView>(R.id.pkjbzk).text.toString())
    }

    @Test
    fun aRequestTheServerFailsShowsTheNoTextDialogAndTheAppStaysUp() {
        // The painted PNG is cut down to its first 200 bytes, leaving a broken image for the
        // request.
        val (_, page) = translate { ScanTest.paint(it, "HELLO").writeBytes(it.readBytes().copyOf(200)) }
        Ui.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // One of the dialog's shown texts must start with the no-text message, and the page must
        // stay open.
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.startsWith("没有检测到") })
        assertFalse(page.isFinishing)
    }
}
