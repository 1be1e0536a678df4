/*
 * isNewer is true only when latest is strictly greater than current. Equal versions return false.
 */
package app.util.common

/** Compares dotted version names part by part as numbers, e.g. "1.2.10" is newer than "1.2.9". */
object VersionCompare {
    fun isNewer(current: String, latest: String): Boolean {
        val a = current.trim().removePrefix("V").removePrefix("v").split(".")
        val b = latest.trim().removePrefix("V").removePrefix("v").split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // Non-digit characters are dropped from each part, and missing parts count as 0. So
            // "1.2" equals "1.2.0", and "2b" reads as 2.
            val x = a.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            if (x != y) return y > x
        }
        return false
    }
}
