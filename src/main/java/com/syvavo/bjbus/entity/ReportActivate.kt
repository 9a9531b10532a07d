package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * 激活用户登陆上报
 */
class ReportActivate(
    @SerializedName(value = "eventType")
    var eventType: String,
    @SerializedName(value = "os")
    var os: String,
    @SerializedName(value = "mac")
    var mac: String,
    @SerializedName(value = "imei")
    var imei: String,
    @SerializedName(value = "idfa")
    var idfa: String,
    @SerializedName(value = "androidid")
    var androidid: String,
    @SerializedName(value = "oaid")
    var oaid: String,
    @SerializedName(value = "channelCode")
    var channelCode: String,
    @SerializedName(value = "userId")
    var userId: String,
    @SerializedName(value = "deviceType")
    var deviceType: String,
    @SerializedName(value = "mobile")
    var phone: String
)
