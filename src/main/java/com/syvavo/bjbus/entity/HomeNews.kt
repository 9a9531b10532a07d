/*
 * Holds one news entry for Gson, each field read from its same-named JSON key and defaulting to an
 * empty string.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class HomeNews(
    @SerializedName("iconUrl")
    var iconUrl: String = "",//资源地址
    @SerializedName("relateType")
    val relateType: String = "",//跳转类型
    @SerializedName("linkUrl")
    val linkUrl: String = "",//跳转链接
    @SerializedName("name")
    val name: String = "", //新闻详情
)
