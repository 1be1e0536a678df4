/*
 * Every entry point is a thin call into ImmersionBar. fit and its seven alias names share one
 * path. setDark changes only the icon colour, and applyEdgeToEdge adds transparency without moving
 * any view. Each call builds a fresh ImmersionBar configuration and applies it with init.
 */
package app.util.common

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Draws the screen under a transparent status bar and moves the given top view down by the bar's
 * height (a top margin), so it stays below the bar. The view keeps its own height and padding: a
 * hidden bar or a whole screen's root fits as well as a title bar.
 */
object StatusBarHelper {
    fun fit(activity: Activity, view: View) {
        // The builder settings take effect only when init is called.
        ImmersionBar.with(activity).transparentStatusBar().titleBarMarginTop(view).init()
    }

    fun setup(activity: Activity, view: View) = fit(activity, view)
    fun fitStatusBar(activity: Activity, view: View) = fit(activity, view)
    fun bind(activity: Activity, view: View) = fit(activity, view)
    fun applyTo(activity: Activity, view: View) = fit(activity, view)
    fun setupLayout(activity: Activity, view: View) = fit(activity, view)
    fun fitLayout(activity: Activity, view: View) = fit(activity, view)
    fun initLayout(activity: Activity, view: View) = fit(activity, view)

    /** dark = dark status-bar icons and text, for light backgrounds. */
    fun setDark(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }

    fun applyEdgeToEdge(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
    }
}
