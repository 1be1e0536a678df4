/*
 * Null messages are ignored. When called off the main thread, show posts itself to the main
 * looper. That second call then takes the direct branch and shows the toast with the application
 * context.
 */
package app.util.common

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.main.app.MainApp

/** Short toasts from anywhere; posted to the main thread when called off it. */
object ToastUtil {
    fun show(msg: String?) {
        if (msg == null) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApp.getContext(), msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { show(msg) }
        }
    }

    fun showToast(msg: String?) = show(msg)

    fun showToastShort(msg: String?) = show(msg)
}
