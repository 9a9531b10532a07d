/*
 * Wraps one Gson-mapped time string that defaults to empty.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class TimeDataEntity (
    // 服务器时间
    @SerializedName("systemTime")
    var systemTime: String? = ""
)
