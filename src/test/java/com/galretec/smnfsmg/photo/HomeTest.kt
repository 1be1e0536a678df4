/*
 * Clicks each home tile on MainActivity and checks that it starts ComicCameraActivity with that
 * tile's contentType extra.
 */
package com.galretec.smnfsmg.photo

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import com.obmeren.app.MainActivity
import com.obmeren.app.Ui
import com.zs.scan.pointfun.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun eachTileStartsItsScreenWithItsContentType() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each pair is a tile and the contentType it must send. The tiles are clicked on one
        // activity in turn, and the default of -1 makes a missing extra fail instead of matching.
        for ((tile, type) in listOf(R.id.gpkzrf to 0, R.id.houa to 9, R.id.efaere to 11, R.id.yqqydm_wjdt to 1, R.id.zrqfo to 2, R.id.photo_translate to 6)) {
            Ui.click(main, tile)
            val intent = Ui.nextIntent(main)
            assertEquals(ComicCameraActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("contentType", -1))
        }
    }
}
