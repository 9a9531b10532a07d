package com.syvavo.core.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions: the action runs at once when every permission is held; otherwise the
 * missing ones are requested under code 100, and the caller's onRequestPermissionsResult takes
 * over. The settings dialog returns under code 101.
 */
object GxpPermissionUtils {

    fun checkPermission(activity: Activity, permissions: Array<String>, onGranted: () -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted()
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 100)
        }
    }

    fun showPermissionSettingDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage("需要的权限被拒绝，请到设置中开启")
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivityForResult(intent, 101)
            }
            .show()
    }
}
