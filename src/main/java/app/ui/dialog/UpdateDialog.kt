/*
 * Shows a version prompt from a layout with the version and release text filled in. forced accepts
 * true, 1, "1" or "true" in mustUpdate. When forced, back press and outside touch cannot close the
 * dialog, the cancel button is hidden, and confirm opens downloadUrl while leaving the dialog up.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zs.scan.pointfun.R

/** Offers a newer version; "update" opens the download address, a forced update cannot be closed. */
class UpdateDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Any
) : Dialog(context) {

    /**
     * Uses equality, so any other value, such as 2 or "yes", counts as not forced.
     */
    private val forced get() = mustUpdate == true || mustUpdate == 1 || mustUpdate == "1" || mustUpdate == "true"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        setCancelable(!forced)
        findViewById<TextView>(R.id.update_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.update_body).text = versionBody
        findViewById<TextView>(R.id.update_cancel).apply {
            visibility = if (forced) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.update_confirm).setOnClickListener {
            // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            if (!forced) dismiss()
        }
    }
}
