/*
 * Wraps Bugly's CrashReport: report forwards caught throwables and skips null, and setUserId
 * passes the user ID to CrashReport.
 */
package com.syvavo.core.utils

import com.tencent.bugly.crashreport.CrashReport

class ReportUtils {
    companion object {
        fun report(t: Throwable?) {
            t?.let {
                CrashReport.postCatchedException(it)
            }
        }

        fun setUserId(id: String) {
            CrashReport.setUserId(id)
        }
    }
}
