/*
 * Three Gson-mapped strings; all-default parameters give a no-arg constructor, so absent keys stay
 * empty.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class AppHomeSetting(
    @SerializedName("color")
    var color: String? = "",
    @SerializedName("deptName")
    var deptName: String? = "",
    @SerializedName("toggleIcon")
    var toggleIcon: String? = ""
)
