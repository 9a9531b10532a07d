/*
 * Maps one JSON record through Gson, binding each property to the key in its SerializedName
 * annotation; all are nullable, with zero or empty-string defaults.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * With a default on every parameter Kotlin emits a no-argument constructor, so a key absent from
 * the JSON keeps its default while an explicit JSON null stores null.
 */
data class LiveBean(
    @SerializedName("categoryId") var categoryId: Int? = 0,
    @SerializedName("categoryName") var categoryName: String? = "",
    @SerializedName("channelId") var channelId: String? = "",
    @SerializedName("channelPassword") var channelPassword: String? = "",
    @SerializedName("description") var description: String? = "",
    @SerializedName("count") var count: Int? = 0,
    @SerializedName("coverImgUrl") var coverImgUrl: String? = "",
    @SerializedName("detail") var detail: String? = "",
    @SerializedName("dictionType") var dictionType: String? = "",
    @SerializedName("enableStatus") var enableStatus: String? = "",
    @SerializedName("id") var id: String? = "",
    @SerializedName("isChapter") var isChapter: String? = "",
    @SerializedName("isDelete") var isDelete: String? = "",
    @SerializedName("lable") var lable: String? = "",
    @SerializedName("name") var name: String? = "",
    @SerializedName("signupStatus") var signupStatus: String? = "",
    @SerializedName("summary") var summary: String? = "",
    @SerializedName("tenantId") var tenantId: String? = "",
    @SerializedName("type") var type: String? = "",
)
