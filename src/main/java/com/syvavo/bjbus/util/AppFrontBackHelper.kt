package com.syvavo.bjbus.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts started activities and tells its listener when the app comes to the front (the first
 * one starts) and when it goes to the back (the last one stops).
 */
class AppFrontBackHelper {
    private var listener: OnAppStatusListener? = null
    private var started = 0

    fun register(app: Application, listener: OnAppStatusListener) {
        this.listener = listener
        app.registerActivityLifecycleCallbacks(callbacks)
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (started++ == 0) listener?.onFront()
        }

        override fun onActivityStopped(activity: Activity) {
            if (--started == 0) listener?.onBack()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    interface OnAppStatusListener {
        fun onFront()
        fun onBack()
    }
}
