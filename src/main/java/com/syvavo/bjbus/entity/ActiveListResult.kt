/*
 * Models a JSON response from which Gson fills one class that serves both as a paged wrapper and
 * as each item in it. The wrapper uses the paging fields (current, pages, size, total), with its
 * items in records and orders as nested instances of this same class. Each item uses the remaining
 * fields for its details, such as times, cost, status descriptions, sign-up counts and images.
 * Numeric-looking values such as total, size and signUpNum are kept as strings, so callers must
 * parse them before doing arithmetic.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-argument constructor, which Gson can use
 * to create instances. Keys missing from the JSON then keep these defaults: empty strings, false
 * for hitCount, and true for optimizeCountSql and searchCount. A key sent explicitly as null still
 * sets its property to null, so callers must null-check every property.
 */
data class ActiveListResult(
    @SerializedName("current") var current: String? = "",
    @SerializedName("hitCount") var hitCount: Boolean? = false,
    @SerializedName("optimizeCountSql") var optimizeCountSql: Boolean? = true,
    @SerializedName("orders") var orders: List<ActiveListResult>? = null,
    @SerializedName("pages") var pages: String? = "",
    @SerializedName("searchCount") var searchCount: Boolean? = true,
    @SerializedName("size") var size: String? = "",
    @SerializedName("total") var total: String? = "",
    @SerializedName("records") var records: MutableList<ActiveListResult>? = null,
    @SerializedName("address") var address: String? = "",
    @SerializedName("cost") var cost: String? = "",
    @SerializedName("costType") var costType: String? = "",
    @SerializedName("costTypeDesc") var costTypeDesc: String? = "",
    @SerializedName("coverImgUrl") var coverImgUrl: String? = "",
    @SerializedName("createTime") var createTime: String? = "",
    @SerializedName("deptName") var deptName: String? = "",
    @SerializedName("description") var description: String? = "",
    @SerializedName("endTime") var endTime: String? = "",
    @SerializedName("id") var id: String? = "",
    @SerializedName("publishStatus") var publishStatus: String? = "",
    @SerializedName("publishStatusDesc") var publishStatusDesc: String? = "",
    @SerializedName("reviewStatus") var reviewStatus: String? = "",
    @SerializedName("reviewStatusDesc") var reviewStatusDesc: String? = "",
    @SerializedName("signUpEndTime") var signUpEndTime: String? = "",
    @SerializedName("signUpNum") var signUpNum: String? = "",
    @SerializedName("signUpStartTime") var signUpStartTime: String? = "",
    @SerializedName("signUpSurplusNum") var signUpSurplusNum: String? = "",
    @SerializedName("signUpType") var signUpType: String? = "",
    @SerializedName("signUpTypeDesc") var signUpTypeDesc: String? = "",
    @SerializedName("startTime") var startTime: String? = "",
    @SerializedName("status") var status: String? = "",
    @SerializedName("statusDesc") var statusDesc: String? = "",
    @SerializedName("title") var title: String? = "",
    @SerializedName("enrollmentStatus") var enrollmentStatus: String? = "",
    @SerializedName("applicants") var applicants: String? = "",
    @SerializedName("whetherRegister") var whetherRegister: String? = "",
    @SerializedName("whetherParticipate") var whetherParticipate: String? = "",
    @SerializedName("name") var name: String? = "",
    @SerializedName("ranking") var ranking: String? = "",
    @SerializedName("imgUrl") var imgUrl: String? = "",
    @SerializedName("firstImg") var firstImg: String? = "",
    @SerializedName("steps") var steps: String? = "",
    @SerializedName("number") var number: String? = "",
    @SerializedName("ipage") var ipage: Ipage? = null
)
