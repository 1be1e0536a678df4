/*
 * Copies the text held by the activity's current photo to the system clipboard and confirms with a
 * short toast. The class is a no-argument function, so the activity can invoke it directly as a
 * handler.
 */
package com.galretec.smnfsmg.cameanmee

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal class CopyPhotoTextAction(private val activity: PhotoScanActivity) : () -> Unit {
    override operator fun invoke() {
        copyPhotoText()
    }

    /**
     * 复制图片文本内容
     */
    private fun copyPhotoText() {
        val photoItem = activity.photo
        photoItem?.let {
            val resultText = photoItem.text
            // Without a photo, or when its text is null, nothing is copied and no toast appears;
            // an empty string is still copied.
            if (resultText != null) {
                // 获取系统剪贴板
                val clipboard =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                val clipData = ClipData.newPlainText("Label", resultText)
                // 把剪贴数据集设置（复制）到剪贴板
                clipboard.setPrimaryClip(clipData)
                // 弹出 toast 提示
                Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
