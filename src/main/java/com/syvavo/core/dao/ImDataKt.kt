/*
 * Red-dot helpers for ImData, plus the shared getVersionCode, which reads the installed app's own
 * version code.
 */
@file:JvmName("ImDataKt")

package com.syvavo.core.dao

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.syvavo.core.component.BaseApp

/**
 * Shows when never hidden (redDotShow 0) or when hidden under another version; for example, hidden
 * at version 5 and now running 6, it shows again.
 */
fun ImData.isShowRedDot(): Boolean {
    return redDotShow == 0 || version != getVersionCode()
}

fun ImData.hintRedDot() {
    redDotShow = 1
    version = getVersionCode()
}

/**
 * Returns 0 when the package info lookup throws NameNotFoundException.
 */
fun getVersionCode(): Int {
    val context = BaseApp.instance().applicationContext
    var versionCode = 0
    try {
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        versionCode = packageInfo.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return versionCode
}
