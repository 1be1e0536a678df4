/*
 * Every display call ends in showBanner or loadAd, both with empty bodies, so the containers
 * passed in are never touched. showAdThen hands its block to runOnUiThread, which runs it at once
 * on the UI thread and posts it there from any other thread.
 */
package core.util.base

import android.app.Activity
import android.view.View

/**
 * Stand-in for the ad service: shows no ad. Banner calls leave their container as it is, and
 * "show an ad, then continue" calls run the given block at once.
 */
object AdHelper {
    fun showBanner(activity: Activity, container: View?) {}
    fun show(activity: Activity, container: View?) = showBanner(activity, container)
    fun bindBanner(activity: Activity, container: View?) = showBanner(activity, container)
    fun loadBanner(container: View?) {}
    /** Native ad sliding into its container: none here. */
    fun animateIn(activity: Activity, container: View?) = showBanner(activity, container)

    /** Preloads a full-screen ad: nothing to load here. */
    fun loadAd(activity: Activity, show: Boolean) {}
    fun load(activity: Activity, show: Boolean) = loadAd(activity, show)

    fun showAdThen(activity: Activity, block: () -> Unit) = activity.runOnUiThread(block)
}
