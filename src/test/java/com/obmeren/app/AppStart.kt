/*
 * Runs the app against StandInServer as a walk-through that asserts nothing and only records what
 * each tab shows.
 */
package com.obmeren.app

import android.widget.TextView
import com.zs.scan.pointfun.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/**
 * The start command (see README): starts the stand-in server (stubs/standin/server) and points the
 * server setting at it, launches the launcher activity, opens each tab through its own click handler, saves a PNG of each screen under target/screens and prints the texts shown.
 * Surefire leaves it out of the test run; it runs only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The five tab containers in display order; i + 1 numbers both the printed heading and the
        // file, e.g. tab3.png for R.id.ccwxoz.
        val tabs = listOf(R.id.rgvcz, R.id.mbnesl_iybcfhz, R.id.ccwxoz, R.id.klgy, R.id.rjfgsdk)
        tabs.forEachIndexed { i, id ->
            Ui.click(activity, id)
            // The horoscope asks the key service, then the fortune: wait for its answer.
            if (id == R.id.ccwxoz) Ui.waitUntil { activity.findViewById<TextView>(R.id.gqgpgm).text.isNotEmpty() }
            // The decor view covers the whole window, so the picture and the text dump include
            // everything drawn on screen.
            val root = activity.window.decorView
            println("== tab ${i + 1}: ${Ui.screenshot(root, "tab${i + 1}")}")
            println(Ui.texts(root).joinToString(" | "))
        }
    }
}
