/*
 * Scaffold for the project's ui/home/H5JumpUtils.kt, which stays in build-excludes.txt until
 * MainActivity compiles: the same two jumps, with the main screen started by its class name.
 * Delete this file when H5JumpUtils.kt comes into the build.
 */
package com.syvavo.bjbus.ui.home

import android.content.Context
import android.content.Intent
import com.syvavo.bjbus.ui.home.activity.ClassMoreActivity

object H5JumpUtils {

    fun jump(context: Context?, type: String?, url: String?) {
        if (context == null || type.isNullOrEmpty()) {
            return
        }
        if (type == "upAvatar" || type == "upPhoto") {
            context.startActivity(Intent().setClassName(context, "com.syvavo.bjbus.MainActivity").putExtra("action", type))
        }
    }

    fun classMoreJump(context: Context?, id: String?, sortRule: String?, title: String?) {
        if (id == null) {
            return
        }
        ClassMoreActivity.start(context, id, sortRule, title)
    }
}
