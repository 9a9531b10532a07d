package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * 直播课数据实体类
 */
data class ClassItem (
    @field:SerializedName("channelId") var channelId: String? = "",
    @field:SerializedName("channelPassword") var channelPassword: String? = "",
    @field:SerializedName("description") var description: String? = "",
    @field:SerializedName("lookUrl") var lookUrl: String? = "",
    @field:SerializedName("watchStatus") var watchStatus: String? = "",
    @field:SerializedName("visitorStatus") var visitorStatus: String? = "",
    @field:SerializedName("backLookStatus") var backLookStatus: String? = "",
    @field:SerializedName("lookNumber") var lookNumber: Int? = 0,
    @field:SerializedName("onlineMaxNum") var onlineMaxNum: Int? = 0,
    @field:SerializedName("pageView") var pageView: Int? = 0,
    @field:SerializedName("pageViewStr") var pageViewStr: String? = "0",
    @field:SerializedName("categoryId") var categoryId: String? = "",
    @field:SerializedName("courseId") var courseId: String? = "",
    @field:SerializedName("categoryName") var categoryName: String? = "",
    @field:SerializedName("count") var count: Int? = 0,
    @field:SerializedName("coverImgUrl") var coverImgUrl: String? = "",
    @field:SerializedName("detail") var detail: String? = "",
    @field:SerializedName("dictionType") var dictionType: String? = "",
    @field:SerializedName("enableStatus") var enableStatus: String? = "",
    @field:SerializedName("id") var id: String? = "",
    @field:SerializedName("isChapter") var isChapter: String? = "",
    @field:SerializedName("isDelete") var isDelete: String? = "",
    @field:SerializedName("lable") var lable: String? = "",
    @field:SerializedName("name") var name: String? = "",
    @field:SerializedName("signupStatus") var signupStatus: String? = "",
    @field:SerializedName("summary") var summary: String? = "",
    @field:SerializedName("tenantId") var tenantId: String? = "",
    @field:SerializedName("type") var type: String? = "",
    @field:SerializedName("columnId") var columnId: String? = "",
    @field:SerializedName("relationId") var relationId: String? = "",
    @field:SerializedName("sort") var sort: String? = ""
)
