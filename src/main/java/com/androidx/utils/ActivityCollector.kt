/*
 * A lazily created singleton that follows the activity lifecycle. Activities are added when
 * created and removed when destroyed, so the list holds only live ones. popAllActivity loops over
 * a copy so that callbacks editing the list cannot disturb the loop.
 */
package com.androidx.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the open activities so that logout can close them all. */
class ActivityCollector private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    fun register(app: Application) {
        // Unregistering first means repeat calls leave a single registration, so no activity is
        // added twice.
        app.unregisterActivityLifecycleCallbacks(this)
        app.registerActivityLifecycleCallbacks(this)
    }

    fun popAllActivity() {
        for (activity in activities.toList()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
    override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val shared by lazy { ActivityCollector() }

        @JvmStatic
        fun getInstance(): ActivityCollector = shared
    }
}
