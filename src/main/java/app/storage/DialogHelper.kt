/*
 * Gathers thin wrappers that route screen, permission, click, file and bitmap calls to a few
 * shared helpers. All the show, run, guard and confirm methods that take a block pass it to one
 * private gate. All the container methods pass to one private ad method, so within each group only
 * the name differs. Permission calls forward to PermissionHelper, and two entry points fix the
 * permission list and request code. The only local logic is view hiding and redraw, the sort key,
 * the phone number check and the watermark.
 */
package app.storage

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import app.file.common.util.FileUtils
import app.util.common.ClickUtil
import com.permission.helper.PermissionHelper
import core.util.base.AdHelper
import java.io.File
import java.text.CollationKey
import java.text.Collator
import java.util.Locale

/**
 * Shared screen helper. Gates (show*, confirm, guard, run*...) run the block at once on the
 * main thread. Calls that fill an ad container go to core.util.base.AdHelper and show no ad.
 * Permission calls go through com.permission.helper.PermissionHelper, files through FileUtils.
 */
object DialogHelper {
    /**
     * With no activity the block runs at once on the calling thread, whatever that is. With an
     * activity, runOnUiThread runs it at once when already on the main thread and otherwise posts
     * it to run later, so callers must not rely on it having finished on return.
     */
    private fun gate(activity: Activity?, block: () -> Unit) {
        if (activity == null) block() else activity.runOnUiThread(block)
    }

    /**
     * Each of these is an alias of gate that adds nothing to it: the block is never skipped, and
     * none of them displays anything itself.
     */
    fun showDialog(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun showOptionDialog(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun showOptions(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun showTab(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun show(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun confirm(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun runOnActivity(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun runOnMainThread(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun runOnIdle(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun runAction(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun runWithProgress(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun withDialog(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun guard(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun guardIdle(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun showActionDialog(activity: Activity?, block: () -> Unit) = gate(activity, block)
    fun showConfirmDialog(activity: Activity?, block: () -> Unit) = gate(activity, block)

    // Ad containers: no ad is shown.
    fun setupLayout(activity: Activity?, container: View?, type: Int) = ad(activity, container)
    fun setupBanner(activity: Activity?, container: View?, type: Int) = ad(activity, container)
    fun showBanner(activity: Activity?, container: View?) = ad(activity, container)
    fun showDialog(activity: Activity?, container: View?) = ad(activity, container)
    fun showGuide(activity: Activity?, container: View?) = ad(activity, container)
    fun showNotice(activity: Activity?, container: View?) = ad(activity, container)
    fun showPopup(activity: Activity?, container: View?) = ad(activity, container)
    fun showInContainer(activity: Activity?, container: View?) = ad(activity, container)
    fun showTip(activity: Activity?, container: View?) = ad(activity, container)

    /**
     * A null activity makes every container call a silent no-op; otherwise the container, which
     * may itself be null, is handed to AdHelper.showBanner unchanged.
     */
    private fun ad(activity: Activity?, container: View?) {
        if (activity != null) AdHelper.showBanner(activity, container)
    }

    // Permissions.
    fun storagePermissions(): Array<String> = PermissionHelper.storagePermissions()
    /**
     * Returns the same array as storagePermissions; no Intent is created here.
     */
    fun createIntent(): Array<String> = PermissionHelper.storagePermissions()

    /**
     * Arguments pass to PermissionHelper.request unchanged, and startPicker below is an identical
     * alias.
     */
    fun requestPermission(activity: Activity, perms: Array<String>, type: Int, requestCode: Int, block: () -> Unit) =
        PermissionHelper.request(activity, perms, type, requestCode, block)

    fun startPicker(activity: Activity, perms: Array<String>, type: Int, requestCode: Int, block: () -> Unit) =
        PermissionHelper.request(activity, perms, type, requestCode, block)

    /**
     * Fixes type 0 and request code 1001, so requests from this method and from
     * showPermissionDialog cannot be told apart by request code.
     */
    fun runWithStorage(activity: Activity, block: () -> Unit) =
        PermissionHelper.request(activity, storagePermissions(), 0, 1001, block)

    fun showPermissionDialog(activity: Activity, block: () -> Unit) =
        PermissionHelper.request(activity, storagePermissions(), 0, 1001, block)

    /**
     * runAfterResult is an alias of this; both hand the block to
     * PermissionHelper.runAfterPermission.
     */
    fun runAfterPermission(block: () -> Unit) = PermissionHelper.runAfterPermission(block)
    fun runAfterResult(block: () -> Unit) = PermissionHelper.runAfterPermission(block)

    // Views.
    fun setOnClick(view: View, block: () -> Unit) = ClickUtil.bind(view, block)
    /**
     * Like setOnClick, this and bindToggle bind through ClickUtil.bind with no difference.
     */
    fun setClickListener(view: View, block: () -> Unit) = ClickUtil.bind(view, block)
    fun bindToggle(view: View, block: () -> Unit) = ClickUtil.bind(view, block)

    /**
     * GONE rather than INVISIBLE, so the view also gives up its layout space; a null view is
     * ignored.
     */
    fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    /** Redraws a toggle after its text or drawable changed. */
    fun refreshToggle(view: View?) {
        // requestLayout covers a size change from new text or a new drawable, and invalidate
        // repaints even when the size stays the same.
        view?.requestLayout()
        view?.invalidate()
    }

    // Text.
    private val collator: Collator = Collator.getInstance(Locale.CHINA)

    /** Key that orders names the way a Chinese reader expects. */
    fun sortKey(name: String?): CollationKey = collator.getCollationKey(name ?: "")

    /**
     * Accepts exactly 11 digits where the first is 1 and the second is 3 to 9. For example,
     * 13812345678 passes, while 12812345678 and 1381234567 fail. Spaces, dashes and a country
     * prefix are rejected, and null gives false.
     */
    fun isPhoneNumber(text: String?): Boolean = text != null && Regex("^1[3-9]\\d{9}$").matches(text)

    // Files and bitmaps.
    fun copyFile(src: String, dest: String): Boolean = FileUtils.copy(src, dest)
    /**
     * Performs the same FileUtils.copy as copyFile; nothing is fetched over a network in this
     * method.
     */
    fun downloadImage(src: String, dest: String): Boolean = FileUtils.copy(src, dest)
    /**
     * The file may be null; handling of that case is left to FileUtils.saveBitmap.
     */
    fun saveBitmap(bitmap: Bitmap, file: File?): Boolean = FileUtils.saveBitmap(bitmap, file)

    /** A copy of bitmap with text drawn in its lower-right corner. */
    fun applyWatermark(context: Context, bitmap: Bitmap, text: String?): Bitmap {
        // A mutable ARGB_8888 copy is needed because Canvas draws only into a mutable bitmap, and
        // it leaves the caller's bitmap untouched.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        // Null or empty text still returns the fresh copy, so callers get a separate bitmap either
        // way.
        if (text.isNullOrEmpty()) return result
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Alpha 160 of 255 leaves the gray text partly see-through.
            color = Color.argb(160, 128, 128, 128)
            // Text size scales with width: a 1000 px wide bitmap gets 50 px text.
            textSize = result.width / 20f
            textAlign = Paint.Align.RIGHT
        }
        // With right alignment, x marks the text's right end and y its baseline. On a 1000 by 800
        // bitmap the text ends at x 950 on baseline 750, one text size in from the right and
        // bottom edges.
        Canvas(result).drawText(text, result.width - paint.textSize, result.height - paint.textSize, paint)
        return result
    }
}
