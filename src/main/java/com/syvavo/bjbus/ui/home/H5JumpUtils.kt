/*
 * Routes string-typed jump requests to native screens and returns quietly when required input is
 * missing.
 */
package com.syvavo.bjbus.ui.home

import android.content.Context
import com.syvavo.bjbus.MainActivity
import com.syvavo.bjbus.ui.home.activity.ClassMoreActivity

object H5JumpUtils {

    /**
     * @param type 跳转类型
     * @param url 跳转地址
     */
    fun jump(context: Context?, type: String?, url: String?) {
        if (context == null) {
            return
        }
        if (type.isNullOrEmpty()) {
            return
        }
        // Only upAvatar and upPhoto lead anywhere; any other type is ignored.
        if (type == "upAvatar" || type == "upPhoto") {
             MainActivity.start4Action(context, type)
        }
    }

    fun classMoreJump(context: Context?, id: String?, sortRule: String?, title: String?) {
        // Only a null id stops here; context may still be null when it is passed to
        // ClassMoreActivity.start.
        if (id == null) {
            return
        }
        ClassMoreActivity.start(context, id, sortRule, title)
    }

}
