/*
 * Maps a JSON search response, read through Gson's SerializedName keys, into one flat, mutable
 * data class that holds both paging values and the fields of a single listed entry. The page's
 * entries arrive in records as HomeItem objects, orders nests this same type, and page counters
 * such as current, pages, size and total stay strings.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use. Keys missing from the JSON keep these defaults, but an explicit JSON null still
 * sets the property to null. Callers must therefore null-check each field and handle the
 * empty-string default before parsing counters like total into numbers.
 */
data class SraechListResult(
    @SerializedName("current")
    var current: String? = "",
    @SerializedName("hitCount")
    var hitCount: Boolean? = false,
    @SerializedName("optimizeCountSql")
    var optimizeCountSql: Boolean? = true,
    @SerializedName("orders")
    var orders: List<SraechListResult>? = null,
    @SerializedName("pages")
    var pages: String? = "",

    @SerializedName("searchCount")
    var searchCount: Boolean? = true,
    @SerializedName("size")
    var size: String? = "",
    @SerializedName("total")
    var total: String? = "",
    @SerializedName("records")
    var records: List<HomeItem>? = null,
    @SerializedName("address")
    var address: String? = "",
    @SerializedName("cost")
    var cost: String? = "",
    @SerializedName("costType")
    var costType: String? = "",
    @SerializedName("costTypeDesc")
    var costTypeDesc: String? = "",
    @SerializedName("coverImgUrl")
    var coverImgUrl: String? = "",
    @SerializedName("createTime")
    var createTime: String? = "",
    @SerializedName("deptName")
    var deptName: String? = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("endTime")
    var endTime: String? = "",
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("publishStatus")
    var publishStatus: String? = "",
    @SerializedName("publishStatusDesc")
    var publishStatusDesc: String? = "",
    @SerializedName("reviewStatus")
    var reviewStatus: String? = "",
    @SerializedName("reviewStatusDesc")
    var reviewStatusDesc: String? = "",
    @SerializedName("signUpEndTime")
    var signUpEndTime: String? = "",
    @SerializedName("signUpNum")
    var signUpNum: String? = "",
    @SerializedName("signUpStartTime")
    var signUpStartTime: String? = "",
    @SerializedName("signUpSurplusNum")
    var signUpSurplusNum: String? = "",
    @SerializedName("signUpType")
    var signUpType: String? = "",
    @SerializedName("signUpTypeDesc")
    var signUpTypeDesc: String? = "",
    @SerializedName("startTime")
    var startTime: String? = "",
    @SerializedName("status")
    var status: String? = "",
    @SerializedName("statusDesc")
    var statusDesc: String? = "",
    @SerializedName("title")
    var title: String? = ""

)
