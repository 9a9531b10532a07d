/*
 * Holds two independent emulator checks: isSimulator matches build properties against known
 * patterns, and getSimulatorInfo lists which of the known emulator device files exist. Neither
 * reads its context argument.
 */
package com.syvavo.bjbus.util

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Emulator checks on the build identity and on the files only emulators carry.
 */
object CheckSimulator {
    /**
     * Checked one by one, and the ones found are listed in this order.
     */
    private val FILES = arrayOf(
        "/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe", "/sys/qemu_trace",
        "/system/bin/qemu-props", "/system/lib/libc_malloc_debug_qemu.so"
    )

    /**
     * && binds tighter than ||, so test-keys counts only with an sdk model, and a generic brand
     * only with a generic device; any single clause being true returns true.
     */
    fun isSimulator(context: Context): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("vbox") ||
            Build.FINGERPRINT.contains("test-keys") && Build.MODEL.contains("sdk") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
            Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ||
            Build.PRODUCT == "google_sdk" || Build.PRODUCT.startsWith("sdk") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"

    /**
     * The emulator files found on this device, "" when none.
     */
    fun getSimulatorInfo(context: Context): String = FILES.filter { File(it).exists() }.joinToString(",")
}
