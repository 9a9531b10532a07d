/*
 * Holds one JSON object as read by Gson, and the same type serves both as a paged wrapper
 * (current, size, total, pages, records) and as each entry nested inside records or orders. Gson
 * matches JSON keys through each @SerializedName string, so renaming a Kotlin property keeps it
 * bound to the same key, while editing the annotation string changes which key it reads. Every
 * property is nullable with a null default, so a key absent from the JSON leaves that property
 * null.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Count-like values such as total, pages, size and current are typed String, so a value like "12"
 * stays text and callers must parse it and handle null or non-numeric input themselves. Of the two
 * self-nesting lists, only records is a MutableList, so entries can be added to it after parsing,
 * while orders is read-only.
 */
data class BreakThroughResult(
    @SerializedName("current")
    var current: String? = null,
    @SerializedName("hitCount")
    var hitCount: String? = null,
    @SerializedName("optimizeCountSql")
    var optimizeCountSql: String? = null,
    @SerializedName("orders")
    var orders: List<BreakThroughResult>? = null,
    @SerializedName("pages")
    var pages: String? = null,
    @SerializedName("searchCount")
    var searchCount: String? = null,
    @SerializedName("size")
    var size: String? = null,
    @SerializedName("total")
    var total: String? = null,
    @SerializedName("records")
    var records: MutableList<BreakThroughResult>? = null,
    @SerializedName("createTime")
    var createTime: String? = null,
    @SerializedName("createUser")
    var createUser: String? = null,
    @SerializedName("createUserName")
    var createUserName: String? = null,
    @SerializedName("deptId")
    var deptId: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("isDelete")
    var isDelete: String? = null,
    @SerializedName("isExamMode")
    var isExamMode: String? = null,
    @SerializedName("isManage")
    var isManage: String? = null,
    @SerializedName("isStudytime")
    var isStudytime: String? = null,
    @SerializedName("certificateId")
    var certificateId: String? = null,
    @SerializedName("jobmapTemplate")
    var jobmapTemplate: jobmapTemplate? = null,
    @SerializedName("levelPastMode")
    var levelPastMode: String? = null,
    @SerializedName("missionPastMode")
    var missionPastMode: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("scope")
    var scope: String? = null,
    @SerializedName("sort")
    var sort: String? = null,
    @SerializedName("studyEndtime")
    var studyEndtime: String? = null,
    @SerializedName("studyProgress")
    var studyProgress: String? = null,
    @SerializedName("certificateUrl")
    var certificateUrl: String? = null,
    @SerializedName("jobmapCover")
    var jobmapCover: String? = null,
    @SerializedName("studyStarttime")
    var studyStarttime: String? = null,
    @SerializedName("studyStatus")
    var studyStatus: String? = null,
    @SerializedName("summary")
    var summary: String? = null,
    @SerializedName("templateId")
    var templateId: String? = null,
    @SerializedName("tenantId")
    var tenantId: String? = null,
    @SerializedName("updateTime")
    var updateTime: String? = null,
    @SerializedName("updateUser")
    var updateUser: String? = null,
    @SerializedName("updateUserName")
    var updateUserName: String? = null
)
