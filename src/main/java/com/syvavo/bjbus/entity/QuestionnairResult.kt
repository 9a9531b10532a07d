/*
 * Holds a JSON payload that Gson fills through the SerializedName keys. The one class covers both
 * the outer object (current, pages, size, total, records) and each entry inside records, because
 * records is a list of this same type. An entry therefore carries unused page fields, and the
 * outer object carries unused entry fields.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Keys missing from the JSON keep these defaults (empty string, false/true, or null), while an
 * explicit JSON null still leaves the property null. Callers must therefore null-check even the
 * string fields.
 */
data class QuestionnairResult(
    @SerializedName("current")
    var current: String? = "",
    @SerializedName("hitCount")
    var hitCount: Boolean? = false,
    @SerializedName("optimizeCountSql")
    var optimizeCountSql: Boolean? = true,
    @SerializedName("orders")
    var orders: List<CourseListResult>? = null,
    @SerializedName("pages")
    var pages: String? = "",
    @SerializedName("searchCount")
    var searchCount: Boolean? = true,
    @SerializedName("size")
    var size: String? = "",
    @SerializedName("total")
    var total: String? = "",
    @SerializedName("complete")
    var complete:String? = "",
    @SerializedName("records")
    var records: MutableList<QuestionnairResult>? = null,

    @SerializedName("answerType")
    var answerType:String? = "",
    @SerializedName("createDept")
    var createDept:String? = "",
    @SerializedName("createTime")
    var createTime:String? = "",

    @SerializedName("deptName")
    var deptName:String? = "",
    @SerializedName("description")
    var description:String? = "",
    @SerializedName("endTime")
    var endTime:String? = "",
    @SerializedName("id")
    var id:String? = "",
    @SerializedName("publishStatus")
    var publishStatus:String? = "",
    @SerializedName("publishStatusDesc")
    var publishStatusDesc:String? = "",
    @SerializedName("reviewStatus")
    var reviewStatus:String? = "",
    @SerializedName("reviewStatusDesc")
    var reviewStatusDesc:String? = "",
    @SerializedName("startTime")
    var startTime:String? = "",
    @SerializedName("status")
    var status:String? = "",
    @SerializedName("statusDesc")
    var statusDesc:String? = "",
    @SerializedName("title")
    var title:String? = "",
    @SerializedName("totalNum")
    var totalNum:String? = "",
    @SerializedName("userName")
    var userName:String? = "",
    @SerializedName("coverImgUrl")
    var coverImgUrl:String? = "",
    @SerializedName("answerId")
    var answerId:String? = "",

    )
