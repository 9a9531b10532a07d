package com.syvavo.core.utils

import android.content.Context
import android.os.Build

/**
 * Another emulator sign: a device whose every ABI is an x86 one, or whose radio is the
 * emulator's ("Android" as the operator of its SIM).
 */
object VerifyDevice {

    fun verify(context: Context): Boolean {
        if (Build.SUPPORTED_ABIS.isNotEmpty() && Build.SUPPORTED_ABIS.all { it.startsWith("x86") }) return true
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager?
        return telephony?.networkOperatorName.equals("Android", ignoreCase = true)
    }
}
