/*
 * Starts the app's web screens with the url and title passed as intent extras. One method opens
 * the plain page, and the other opens the typed page with a type extra that defaults to 0.
 */
package app.common.ocr.ui

import android.content.Context
import android.content.Intent
import com.galretec.smnfsmg.wanesmgr.TypedWebActivity
import com.galretec.smnfsmg.wanesmgr.WebPageActivity

object WebLauncher {
    fun openWebPage(context: Context?, url: String?, title: String?) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        // The context is asserted non-null here, so a null context throws before any activity
        // starts.
        intent.setClass(context!!, WebPageActivity::class.java)
        context.startActivity(intent)
    }

    fun openWebPageWithType(context: Context, url: String?, title: String?, type: Int = 0) {
        val intent = Intent(context, TypedWebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    // Agreement pages are shown by the typed web screen.
    fun openAgreement(context: Context, key: String, title: String?) {
        openWebPageWithType(context, key, title)
    }
}
