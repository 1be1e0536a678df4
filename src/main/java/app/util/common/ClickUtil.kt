/*
 * Every listener interface and entry point here ends in bind(view, action). That call installs one
 * click listener on the view, and the listener remembers its own last accepted tap. The other
 * overloads only adapt a listener type's callback to that lambda. Calling bind again on the same
 * view replaces the listener, and the new one starts with a fresh timer.
 */
package app.util.common

import android.os.SystemClock
import android.view.View

/**
 * Click binding that drops repeat taps on the same view within 500 ms. Each nested interface is
 * one kind of listener the screens implement.
 */
object ClickUtil {
    interface OnClickListener { fun onClick() }
    interface ClickListener { fun onClick() }
    interface ClickAction { fun onClick() }
    interface OnClickCallback { fun onClick() }
    interface Listener { fun onClick() }
    interface OnSingleClickListener { fun onSingleClick() }
    interface OnSafeClickListener { fun onSafeClick() }
    interface TapListener { fun onTap() }

    fun bind(view: View, action: () -> Unit) {
        // Starts far in the past so the first tap always passes. Each bind call has its own last
        // value, captured by the lambda.
        var last = -10_000L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // elapsedRealtime ignores wall-clock changes. Only accepted taps move last. For
            // example, taps at 1000 ms and 1300 ms fire once, and a tap at 1600 ms fires again
            // because it is 600 ms after the accepted one.
            if (now - last >= 500) {
                last = now
                action()
            }
        }
    }

    fun setOnClickListener(view: View, listener: OnClickListener) = bind(view) { listener.onClick() }
    fun bindClick(view: View, listener: OnClickListener) = bind(view) { listener.onClick() }
    fun bind(view: View, listener: OnClickListener) = bind(view) { listener.onClick() }
    fun bind(view: View, listener: ClickAction) = bind(view) { listener.onClick() }
    fun bind(view: View, listener: Listener) = bind(view) { listener.onClick() }
    fun click(view: View, listener: ClickListener) = bind(view) { listener.onClick() }
    fun setOnClick(view: View, listener: ClickListener) = bind(view) { listener.onClick() }
    fun setOnClick(view: View, listener: OnClickCallback) = bind(view) { listener.onClick() }
    fun setOnSingleClickListener(view: View, listener: OnSingleClickListener) = bind(view) { listener.onSingleClick() }
    fun setSingleClick(view: View, listener: OnSingleClickListener) = bind(view) { listener.onSingleClick() }
    fun setOnSafeClick(view: View, listener: OnSafeClickListener) = bind(view) { listener.onSafeClick() }
    fun setOnSafeClickListener(view: View, listener: OnSafeClickListener) = bind(view) { listener.onSafeClick() }
    fun attach(view: View, listener: TapListener) = bind(view) { listener.onTap() }
}
