/*
 * Shows a centered, cancelable dialog with three mutually exclusive options and a finish button.
 * Tapping an option records its index (1 to 3) in selectedIndex and swaps icon backgrounds so that
 * only that option shows the highlighted drawable. Tapping finish writes the content to a text
 * file through TxtFileWriter, but only when a callback has been set, and passes the returned path
 * to that callback before closing. The callback should be assigned before the user taps finish,
 * because it is read at click time.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import app.common.ocr.service.TxtFileWriter
import app.util.common.ClickUtil
import com.zs.scan.pointfun.R

/**
 * 扫描结果弹窗
 *
 * 点击完成时将内容写入文本文件，并把结果回调出去。
 */
class ScanResultDialog(
    private val activity: Activity,
    private val recordId: Long?,
    private val content: String?
) : Dialog(activity, R.style.common_dialog_style) {

    // 选中的选项索引
    private var selectedIndex = 0

    // 回调
    var callback: ContentCallback? = null

    // View 引用
    private var option1Icon: ImageView? = null
    private var option2Icon: ImageView? = null
    private var option3Icon: ImageView? = null

    /**
     * setContentView must run before bindViews, because findViewById only finds views in the
     * layout that has already been inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scan_result)

        // 设置窗口
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        window!!.apply {
            attributes.gravity = Gravity.CENTER
            // A ColorDrawable with color 0 is fully transparent, so only the layout's own
            // background is visible around the content.
            setBackgroundDrawable(ColorDrawable(0))
        }

        // 绑定视图
        bindViews()
    }

    /**
     * 绑定视图组件
     */
    fun bindViews() {
        // 初始化选项
        option1Icon = findViewById(R.id.pqyje)
        option2Icon = findViewById(R.id.uyttmt)
        option3Icon = findViewById(R.id.vahs)

        // 选项 1
        ClickUtil.bind(findViewById(R.id.zqahp_mxpoypa), object : ClickUtil.Listener {
            override fun onClick() {
                // Each option handler sets its own index and gives its icon the highlighted
                // drawable while the other two get the plain one, so exactly one icon looks
                // selected; until a tap, selectedIndex stays 0.
                selectedIndex = 1
                option1Icon!!.setBackgroundResource(R.drawable.fwoz_humxs)
                option2Icon!!.setBackgroundResource(R.drawable.geagjretekh)
                option3Icon!!.setBackgroundResource(R.drawable.geagjretekh)
            }
        })

        // 选项 2
        ClickUtil.bind(findViewById(R.id.cifzvjd_fjxzgr), object : ClickUtil.Listener {
            override fun onClick() {
                selectedIndex = 2
                option1Icon!!.setBackgroundResource(R.drawable.geagjretekh)
                option2Icon!!.setBackgroundResource(R.drawable.fwoz_humxs)
                option3Icon!!.setBackgroundResource(R.drawable.geagjretekh)
            }
        })

        // 选项 3
        ClickUtil.bind(findViewById(R.id.zuhmzy), object : ClickUtil.Listener {
            override fun onClick() {
                selectedIndex = 3
                option1Icon!!.setBackgroundResource(R.drawable.geagjretekh)
                option2Icon!!.setBackgroundResource(R.drawable.geagjretekh)
                option3Icon!!.setBackgroundResource(R.drawable.fwoz_humxs)
            }
        })

        // 完成按钮
        ClickUtil.bind(findViewById(R.id.gkwf), object : ClickUtil.Listener {
            override fun onClick() {
                // 有回调时写入文件并回调结果
                if (callback != null) {
                    // recordId must be non-null at this point; the path string returned by
                    // TxtFileWriter.write is handed directly to onResult.
                    callback?.onResult(TxtFileWriter.write(activity, recordId!!, content))
                }
                // The dialog closes whether or not a callback was set, so without one, finish acts
                // only as a close button.
                dismiss()
            }
        })
    }

    /**
     * 内容回调接口
     */
    interface ContentCallback {
        /**
         * Receives the file path string returned by TxtFileWriter.write.
         */
        fun onResult(filePath: String)
    }
}
