/*
 * Reads what StepService writes, and both use the file name and keys defined here, so changing one
 * on only one side breaks the link.
 */
package com.syvavo.bjbus.util.sport

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's steps as StepService has counted them.
 */
object StepUtil {
    const val PREFS = "step"
    const val KEY_DATE = "date"
    const val KEY_BASE = "base"
    const val KEY_TODAY = "today"

    /**
     * Day key in the device's time zone. When it changes, StepService starts a new day's count.
     */
    fun getTodayDate(context: Context): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    /**
     * The steps counted today; 0 before the first step of the day.
     */
    fun getTodayStep(context: Context): Int {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A stored date other than today, or none at all, means there has been no reading yet
        // today, so the earlier count is not returned.
        return if (prefs.getString(KEY_DATE, "") == getTodayDate(context)) prefs.getInt(KEY_TODAY, 0) else 0
    }

    fun isSupportStep(context: Context): Boolean {
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) ||
            sensors?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null
    }
}
