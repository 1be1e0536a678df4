package app.common.ocr.service

import android.app.Activity
import java.io.File

/**
 * Saves recognised text as "<recordId>.txt" in the app's files folder and returns its path.
 */
object TxtFileWriter {
    @JvmStatic
    fun write(activity: Activity, recordId: Long, content: String?): String {
        val dir = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "txt")
        dir.mkdirs()
        val file = File(dir, "$recordId.txt")
        file.writeText(content ?: "")
        return file.absolutePath
    }
}
