/*
 * Counts started activities through the lifecycle callbacks that init registers. A background flag
 * makes each transition report once. The count reaching zero, or TRIM_MEMORY_UI_HIDDEN passed to
 * onTrimMemory, sets the flag and calls background(). The next activity start clears it and calls
 * foreground(). onTrimMemory has to be forwarded by the application.
 */
package com.syvavo.core.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.os.Bundle

/**
 * Tells the OnAppBackground callbacks when the app goes to the background (no activity started,
 * or the UI hidden) and when it comes back.
 */
object ForegroundUtils : Application.ActivityLifecycleCallbacks {
    private val callbacks = ArrayList<OnAppBackground>()
    private var started = 0
    private var background = false

    fun init(app: Application) {
        // Unregistering first means repeated init calls still leave a single registration.
        app.unregisterActivityLifecycleCallbacks(this)
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addAppBackgroundCallback(callback: OnAppBackground) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeAppBackgroundCallback(callback: OnAppBackground) {
        callbacks.remove(callback)
    }

    fun onTrimMemory(level: Int) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) toBackground()
    }

    private fun toBackground() {
        if (background) return
        background = true
        // Iterating a copy lets a callback remove itself while it is being told.
        callbacks.toList().forEach { it.background() }
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        if (background) {
            background = false
            callbacks.toList().forEach { it.foreground() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        started--
        if (started <= 0) {
            // Clamping at zero keeps a stop without a matching counted start from driving the
            // count negative.
            started = 0
            toBackground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
