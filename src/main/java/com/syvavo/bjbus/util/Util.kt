/*
 * Small helpers that show a short toast and write error-level logs under a fixed tag.
 */
package com.syvavo.bjbus.util

import android.content.Context
import android.util.Log
import android.widget.Toast

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun log(msg: String) {
    Log.e("tag", msg)
}
