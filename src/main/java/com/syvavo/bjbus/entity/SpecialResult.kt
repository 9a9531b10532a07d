/*
 * Holds one SpecialResult record that Gson fills from JSON, with each key mapped to a property
 * through SerializedName and the nested lists reusing this same type.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * The type nests itself: specialContentList and bannerList hold further SpecialResult objects, so
 * one class describes both a parent and its child entries, and keys absent from the JSON leave the
 * nullable vals null.
 */
data class SpecialResult(
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("imgUrls")
    val imgUrls: List<String>?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("specialContentList")
    val specialContentList: List<SpecialResult>?,
    @SerializedName("userName")
    val userName: String?,
    @SerializedName("bannerList")
    val bannerList: List<SpecialResult>?,
    @SerializedName("url")
    var url: String ="",
    @SerializedName("refType")
    var refType: String ="",
    @SerializedName("createUser")
    var createUser: String ="",

    @SerializedName("imgUrl")
    val imgUrl: String?,
    @SerializedName("relationId")
    val relationId: String?,
    @SerializedName("sort")
    val sort: String?,
    @SerializedName("specialId")
    val specialId: String?,
    @SerializedName("type")
    val type: String?
)
