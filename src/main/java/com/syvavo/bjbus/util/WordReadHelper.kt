package com.syvavo.bjbus.util

import android.content.Context
import com.plv.thirdpart.blankj.utilcode.util.SPUtils
import com.tencent.smtt.sdk.QbSdk

/**
 * The X5 document reader: starts the X5 environment and records under KEY_LOAD_X5 whether its
 * core loaded, which decides how course documents open.
 */
object WordReadHelper {

    fun init(context: Context) {
        QbSdk.initX5Environment(context.applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            override fun onViewInitFinished(isX5: Boolean) {
                SPUtils.getInstance().put("KEY_LOAD_X5", isX5)
            }
        })
    }
}
