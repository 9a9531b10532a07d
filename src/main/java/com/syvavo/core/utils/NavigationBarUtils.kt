package com.syvavo.core.utils

import android.app.Activity
import android.util.DisplayMetrics

/**
 * Height of the navigation bar where it takes room below the content, 0 where it does not.
 */
object NavigationBarUtils {

    fun getNavigationBarHeightIfRoom(activity: Activity): Int {
        val real = DisplayMetrics()
        val usable = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(real)
        activity.windowManager.defaultDisplay.getMetrics(usable)
        return (real.heightPixels - usable.heightPixels).coerceAtLeast(0)
    }
}
