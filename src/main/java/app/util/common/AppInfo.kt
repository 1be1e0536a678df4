/*
 * Reads the version name from the package manager and the ANDROID_ID setting, both through the
 * application context.
 */
package app.util.common

import android.annotation.SuppressLint
import android.provider.Settings
import com.main.app.MainApp

/** Facts about this installed app and device. */
object AppInfo {
    fun versionName(): String {
        val context = MainApp.getContext()
        // Any lookup failure or a null versionName gives an empty string.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getVersionName(): String = versionName()

    /**
     * Returns an empty string when the setting is null.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(MainApp.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
