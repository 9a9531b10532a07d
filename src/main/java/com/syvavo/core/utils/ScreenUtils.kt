/*
 * Rescales display metrics so that layouts follow the screen width. setDensity sets density so the
 * full pixel width spans 375 dp, and writes that value into both the application's and the
 * activity's DisplayMetrics. The first call also saves the application's original density and
 * scaledDensity in the companion fields and registers one configuration listener.
 */
package com.syvavo.core.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

class ScreenUtils {

    companion object {
        private var scaledDensity: Float = 0.toFloat()
        private var density: Float = 0.toFloat()

        fun setDensity(activity: Activity, app: Application) {
            //获取application的DisplayMetrics
            val appDisplayMetrics = app.resources.displayMetrics

            // Zero marks the first call, so the listener is registered only once.
            if (density == 0f) {
                density = appDisplayMetrics.density
                scaledDensity = appDisplayMetrics.scaledDensity
                app.registerComponentCallbacks(object : ComponentCallbacks {
                    override fun onConfigurationChanged(newConfig: Configuration) {
                        if (newConfig.fontScale > 0) {
                            scaledDensity = app.resources.displayMetrics.scaledDensity
                        }
                    }

                    override fun onLowMemory() {
                    }
                })
            }

            //计算缩放densities值
            val targetDensity = appDisplayMetrics.widthPixels / 375f
            // Text uses the same factor as dp, so sp values ignore the system font scale. A 1080
            // px width gives 2.88, and densityDpi 160 × 2.88 = 460.8 is truncated to 460.
            val targetScaledDensity = targetDensity
            val targetDensityDpi = (160 * targetDensity).toInt()
            //替换Activity的density值
            var activityDisplayMetrics = appDisplayMetrics
            activityDisplayMetrics.density = targetDensity
            activityDisplayMetrics.scaledDensity = targetScaledDensity
            activityDisplayMetrics.densityDpi = targetDensityDpi
            activityDisplayMetrics = activity.resources.displayMetrics
            activityDisplayMetrics.density = targetDensity
            activityDisplayMetrics.scaledDensity = targetScaledDensity
            activityDisplayMetrics.densityDpi = targetDensityDpi
        }
    }
}
