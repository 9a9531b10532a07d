/*
 * Gson-mapped set of four counts kept as strings, so callers must parse them before doing
 * arithmetic, and each defaults to an empty string.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class StatisticResult(
    @SerializedName("overdueCount")
    var overdueCount: String = "",
    @SerializedName("theEndCount")
    var theEndCount: String = "",
    @SerializedName("toBeCompleted")
    var toBeCompleted: String = "",
    @SerializedName("totalCount")
    var totalCount: String = ""

)
