/*
 * Models one banner entry for Gson mapping. Each property is bound by @SerializedName to the JSON
 * key of the same name, and every property is a mutable var.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor. Gson then keeps these
 * defaults, empty strings and 0 codes, for any key absent from the JSON.
 */
data class Banner(
    @SerializedName("haveUrl")
    var haveUrl: String = "",
    @SerializedName("imgUrl")
    var imgUrl: String = "",
    @SerializedName("linkUrl")
    var linkUrl: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("channelId")
    var channelId: String = "",
    @SerializedName("enableStatus")
    var enableStatus: String = "",
    @SerializedName("endTime")
    var endTime: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("linkId")
    var linkId: String = "",
    @SerializedName("linkType")
    var linkType: Int? = 0,
    @SerializedName("refType")
    var refType: Int? = 0,
    @SerializedName("startTime")
    var startTime: String = "",
    @SerializedName("userName")
    var userName: String = "",
    @SerializedName("url")
    var url: String = "",
    @SerializedName("createTime")
    var createTime: String= "",
    @SerializedName("createUser")
    var createUser: String= ""
)
