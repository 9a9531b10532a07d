package com.syvavo.core.utils

import android.app.Activity

/**
 * The live activities, in the order they were created, each with its class; screens are finished
 * by class, or all at once on logout and exit.
 */
object ActivityCollector {
    private val activities = LinkedHashMap<Activity, Class<*>>()

    @JvmStatic
    fun addActivity(activity: Activity, cls: Class<*>) {
        activities[activity] = cls
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    @JvmStatic
    fun isActivityExist(cls: Class<*>): Boolean = activities.values.contains(cls)

    @JvmStatic
    fun finish(cls: Class<*>) {
        activities.filterValues { it == cls }.keys.forEach { if (!it.isFinishing) it.finish() }
    }

    @JvmStatic
    fun removeAllActivity() {
        activities.keys.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }
}
