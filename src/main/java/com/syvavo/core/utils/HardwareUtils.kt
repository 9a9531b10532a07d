/*
 * Reads device identifiers through static companion methods: the telephony device ID, the secure
 * Android ID and the Wi-Fi MAC address. getMac chooses a reader by API level: WifiManager below
 * 6.0, the wlan0 sysfs file from 6.0 up to 7.0, and the wlan0 NetworkInterface from 7.0 on. Errors
 * are swallowed, and each reader signals failure in its own way, so callers must handle both null
 * and an empty string.
 */
package com.syvavo.core.utils

import android.annotation.TargetApi
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

class HardwareUtils {

    companion object {
        /**
         * Returns an empty string when the service is missing or gives no ID. Returns null when
         * anything is thrown, such as a SecurityException when the app lacks phone-state
         * permission.
         */
        fun getIMEI(context: Context): String? {
            return try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                tm?.deviceId ?:""
            } catch (ex: Throwable) {
                null
            }
        }

        fun getAndroidId(context: Context): String? {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }

        fun getMac(context: Context): String? {
            return when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> getMacDefault(context)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> getMacAddress()
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> getMacFromHardware()
                else -> ""
            }
        }

        private fun getMacFromHardware(): String {
            try {
                val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    // Only an interface named wlan0, matched case-insensitively, is used; without
                    // one the method returns an empty string.
                    if (!nif.name.equals("wlan0", true)) continue

                    val macBytes = nif.hardwareAddress ?: return ""

                    val mac = StringBuilder()
                    for (b in macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, and a negative
                        // Byte prints as unsigned, so -1 gives FF. Bytes 0x0A and 0xFF give 0A:FF:
                        // before the trailing colon is dropped.
                        mac.append(String.format("%02X:", b))
                    }

                    // The check keeps an empty address from calling deleteCharAt(-1).
                    if (!TextUtils.isEmpty(mac)) {
                        mac.deleteCharAt(mac.length - 1)
                    }
                    return mac.toString()
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return ""
        }

        /**
         * Android  6.0 - Android 7.0 获取mac地址
         */
        @TargetApi(Build.VERSION_CODES.M)
        private fun getMacAddress(): String? {
            var macSerial: String? = null
            var str: String? = ""
            var pp: Process? = null
            try {
                pp = Runtime.getRuntime().exec(
                        "cat /sys/class/net/wlan0/address")
                val ir = InputStreamReader(pp.inputStream)
                val input = LineNumberReader(ir)

                // Keeps only the first line. Empty output makes readLine return null at once, and
                // the method then returns null, as it also does on an IOException.
                while (str != null) {
                    str = input.readLine()
                    if (str != null) {
                        macSerial = str.trim { it <= ' ' }// 去空格
                        break
                    }
                }
                input.close()
            } catch (ex: IOException) {
                // 赋予默认值
                ex.printStackTrace()
            } finally {
                // Destroys the child process whether or not reading succeeded.
                pp?.destroy()
            }

            return macSerial
        }

        /**
         * Return the MAC address.
         *
         * Must hold
         * `<uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />`
         *
         * @return the MAC address
         */
        private fun getMacDefault(context: Context?): String? {
            if (context == null) {
                return ""
            }
            val wifi = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            var info: WifiInfo? = null
            try {
                info = wifi.connectionInfo
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A null context gives an empty string above, but a failed connection lookup gives
            // null here.
            if (info == null) {
                return null
            }
            var macAddress = info.macAddress
            if (!TextUtils.isEmpty(macAddress)) {
                macAddress = macAddress.toUpperCase(Locale.ENGLISH)
            }
            return macAddress
        }
    }
}
