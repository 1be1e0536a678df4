/*
 * Helpers built on Robolectric's main-looper shadow. Every click is followed by idle so posted
 * work runs. waitUntil alternates idling with short real sleeps to let other threads deliver. next
 * turns the last recorded start request into a built, shown activity, while texts, find and
 * screenshot read what a screen shows.
 */
package com.obmeren.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: run the main looper, wait for background work, follow started screens, save a screen. */
object Ui {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds: requests answer on other threads and post back to it. */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        // The deadline is in wall-clock time, because background threads run in real time while
        // the paused looper advances only when idled.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            // done is checked right after idling, so an answer already posted is seen without
            // sleeping, and the timeout is tested only after that chance.
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            // The short real sleep gives other threads time to post before the next idle.
            Thread.sleep(20)
        }
    }

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    fun click(activity: Activity, id: Int) = click(activity.window.decorView, id)

    /** The intent [from] started last, passed through a Parcel as on a device. */
    fun nextIntent(from: Activity): Intent {
        // Robolectric removes the intent from its queue here, so each started screen can be
        // followed only once.
        val intent = shadowOf(from).nextStartedActivity ?: error("no screen started")
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            // Rewinding reads back what was just written, so the copy holds only what survives
            // parcelling, as between processes.
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /** Starts the screen [from] asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val intent = nextIntent(from)
        // The class comes from the intent's explicit component, and an intent without one fails on
        // the !!.
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    /** The texts shown under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, and blank texts are dropped, so an empty label
        // adds nothing.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown text view under [root] that reads [text]. */
    fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        // Depth-first in child order, returning the first match, and a hidden TextView with the
        // text is passed over.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Draws [view] into target/screens/[name].png (needs @GraphicsMode(NATIVE)). */
    fun screenshot(view: View, name: String): File {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the test run's working directory, and mkdirs creates
        // the folder on first use.
        val file = File(File("target/screens").apply { mkdirs() }, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
