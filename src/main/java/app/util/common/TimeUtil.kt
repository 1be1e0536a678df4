/*
 * Creates a new SimpleDateFormat in the default locale on every call, so no formatter state is
 * shared between threads.
 */
package app.util.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date/time text for names and labels. */
object TimeUtil {
    fun format(time: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    fun formatTime(time: Long): String = format(time)

    /** null when the text is null or does not match the pattern. */
    fun parse(text: String?, pattern: String): Date? {
        if (text == null) return null
        return try {
            // Only ParseException is caught, so an invalid pattern still throws.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}
