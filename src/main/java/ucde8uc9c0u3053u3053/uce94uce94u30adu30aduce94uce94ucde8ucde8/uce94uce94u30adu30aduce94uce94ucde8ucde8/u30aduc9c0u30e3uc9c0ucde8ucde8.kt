/*
 * 캔캔キキ캔캔취취 is static and Java-callable, and it passes a colour int, not a resource id, to
 * setTextColor.
 */
package ucde8uc9c0u3053u3053.uce94uce94u30adu30aduce94uce94ucde8ucde8.uce94uce94u30adu30aduce94uce94ucde8ucde8

import android.widget.TextView

// Sets a text view's text colour.
object u30aduc9c0u30e3uc9c0ucde8ucde8 {
    @JvmStatic
    fun 캔캔キキ캔캔취취(view: TextView, color: Int) {
        view.setTextColor(color)
    }
}
