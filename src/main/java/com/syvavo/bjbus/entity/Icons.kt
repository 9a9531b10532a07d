/*
 * Holds one icon entry that Gson reads from JSON, with each property bound by @SerializedName to
 * the JSON key of the same spelling.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * absent from the JSON keep these values, for example status "0".
 */
data class Icons(
    @SerializedName("channelId")
    var channelId: String = "",
    @SerializedName("columnType")
    var columnType: Int = 0,
    @SerializedName("createDept")
    var createDept: String = "",
    @SerializedName("iconUrl")
    var iconUrl: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("resId")
    var resId: String = "",
    @SerializedName("resType")
    var resType: Int? = 0,
    @SerializedName("status")
    var status: String = "0",
    @SerializedName("relateType")
    val relateType: Int? = 0,
    @SerializedName("linkUrl")
    val linkUrl: String = "",
    @SerializedName("name")
    val name: String = ""
)
