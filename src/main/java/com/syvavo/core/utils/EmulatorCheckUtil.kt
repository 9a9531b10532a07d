/*
 * readSysProperty decides in two stages: a hard check that returns at once, then a score of weaker
 * signs. The callback, if given, receives a reason text only when the answer is true. Properties
 * are read by reflection through the hidden SystemProperties class.
 */
package com.syvavo.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager

/**
 * Emulator check on the device's system properties and hardware: a qemu kernel, an emulator
 * board, or three of the softer signs (no baseband, no light sensor, no camera flash, an emulator
 * platform) mark an emulator.
 */
class EmulatorCheckUtil private constructor() {

    fun interface EmulatorCheckCallback {
        fun findEmulator(info: String)
    }

    fun readSysProperty(context: Context, callback: EmulatorCheckCallback?): Boolean {
        val hardware = property("ro.hardware").lowercase()
        if (property("ro.kernel.qemu") == "1" || hardware.contains("goldfish") ||
            hardware.contains("ranchu") || hardware.contains("vbox")) {
            callback?.findEmulator("hardware = $hardware")
            return true
        }
        var suspect = 0
        // For example, no baseband, no light sensor and no flash give suspect = 3, which is enough
        // even when the platform name looks normal.
        if (property("gsm.version.baseband").isEmpty()) suspect++
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        if (sensors?.getDefaultSensor(Sensor.TYPE_LIGHT) == null) suspect++
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) suspect++
        val platform = property("ro.board.platform").lowercase()
        if (platform.isEmpty() || platform.contains("android") || platform.contains("goldfish")) suspect++
        if (suspect >= 3) {
            callback?.findEmulator("suspect = $suspect, platform = $platform")
            return true
        }
        return false
    }

    /**
     * A reflection failure or a null value becomes the empty string, which the checks above treat
     * as a missing property; an empty baseband, for example, adds a suspect.
     */
    private fun property(key: String): String = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            .invoke(null, key) as String?
    }.getOrNull() ?: ""

    companion object {
        private val instance = EmulatorCheckUtil()

        fun getSingleInstance() = instance
    }
}
