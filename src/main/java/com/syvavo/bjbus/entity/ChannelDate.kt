/*
 * Holds one channel entry as a mutable value read and written through Gson, with each JSON key
 * equal to its property name.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to an empty string, except userIds, which defaults to
 * null, so a no-argument instance exists.
 */
data class ChannelDate(
    @SerializedName("belongingDept")
    var belongingDept: String? = "",
    @SerializedName("enableStatus")
    var enableStatus: String? = "",
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("deptId")
    var deptId: String? = "",
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("scope")
    var scope: String? = "",
    @SerializedName("sort")
    var sort: String? = "",
    @SerializedName("userIds")
    var userIds: List<String>? = null
)
