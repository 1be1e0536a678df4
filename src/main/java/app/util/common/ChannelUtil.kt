/*
 * Reads one string from the application meta-data. Missing meta-data, a missing key or any lookup
 * error all fall back to the same default.
 */
package app.util.common

import android.content.Context
import android.content.pm.PackageManager

/** Distribution channel: the UMENG_CHANNEL meta-data of the manifest, or "official" without one. */
object ChannelUtil {
    fun getChannel(context: Context): String = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: "official"
    } catch (e: Exception) {
        "official"
    }
}
