/*
 * Prepares the Robolectric device before each test. setUp overrides Build fields and system
 * properties, adds a light sensor and the camera-flash feature, and sets an active Wi-Fi network
 * and ANDROID_ID. It then returns the shared StubServer. idleUntil drains the main looper in a
 * polling loop for tests that wait on work done off the main thread.
 */
package com.syvavo.bjbus.testing

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemProperties
import stubs.server.StubServer

/**
 * The Robolectric device set up as the phone the app is made for (an arm64 handset with a SIM,
 * sensors, a camera flash and Wi-Fi), with the backend stand-in running.
 */
object Phone {

    fun setUp(): StubServer {
        ShadowBuild.setFingerprint("HUAWEI/ELS-AN00/HWELS:10/HUAWEIELS-AN00/10.1.0.160:user/release-keys")
        ShadowBuild.setModel("ELS-AN00")
        ShadowBuild.setBrand("HUAWEI")
        ShadowBuild.setManufacturer("HUAWEI")
        ShadowBuild.setDevice("HWELS")
        ShadowBuild.setProduct("ELS-AN00")
        ShadowBuild.setHardware("kirin990")
        // ARM-only ABIs keep VerifyDevice's all-x86 check false.
        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a", "armeabi-v7a"))
        // These properties, with the sensor and flash below, give EmulatorCheckUtil no hard match
        // and a suspect count of 0, under its threshold of 3.
        ShadowSystemProperties.override("ro.hardware", "kirin990")
        ShadowSystemProperties.override("ro.board.platform", "kirin990")
        ShadowSystemProperties.override("gsm.version.baseband", "21C20B369S004C000")
        val context = RuntimeEnvironment.getApplication()
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A connected active network makes NetStateUtils.isConnect return true.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        return StubServer.shared
    }

    /**
     * Runs the main looper until the condition holds, while the app's network calls complete on
     * their own threads.
     */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idling before each check lets answers posted from network threads run first; the 10
            // ms sleep gives those threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // check throws IllegalStateException once timeoutMs, 10 s by default, has passed
            // without the condition holding.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }
}
