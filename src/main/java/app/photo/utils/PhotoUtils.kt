package app.photo.utils

import android.app.Activity
import android.graphics.Bitmap
import app.file.common.util.FileUtils
import com.permission.helper.PermissionHelper
import java.io.File

/** Photo-screen shortcuts over PermissionHelper and FileUtils. */
object PhotoUtils {
    fun checkCameraPermission(activity: Activity, block: () -> Unit) = PermissionHelper.checkCameraPermission(activity, block)

    fun checkStoragePermission(activity: Activity, block: () -> Unit) = PermissionHelper.checkStoragePermission(activity, block)

    fun saveBitmap(bitmap: Bitmap, file: File?): Boolean = FileUtils.saveBitmap(bitmap, file)
}
