/*
 * Holds attendance settings as read-only values: type and way codes, an id, and start/end time
 * strings for the repeat, sign-in and sign-out windows.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

data class Attendance(
        val attendType: Int? = 0,
        val attendWay:Int? = 0,
        val id: String? = null,
        val repeatEndTime: String? = null,
        val repeatStartTime: String? = null,
        val signInEndTime: String? = null,
        val signInStartTime: String? = null,
        val signOutEndTime: String? = null,
        val signOutStartTime: String? = null
) : CommonConfig()
