/*
 * Shows a short toast on any given Context and logs messages at error level under one fixed tag.
 */
package com.syvavo.core.utils

import android.content.Context
import android.util.Log
import android.widget.Toast

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun log(msg: String) {
    Log.e("tag", msg)
}
