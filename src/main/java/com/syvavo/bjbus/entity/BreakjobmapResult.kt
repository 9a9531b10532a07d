/*
 * Holds one job-map record as Gson reads it from JSON, with the nested course level list and
 * template kept as their own types. Each property maps to the JSON key in its @SerializedName, so
 * renaming a Kotlin property leaves the mapping unchanged. Every property is nullable and defaults
 * to null, so a key missing from the response stays null rather than failing.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor. Flags,
 * times, progress and sort are kept as strings, so callers must parse or compare them as text.
 * Data-class equality and copy cover every property.
 */
data class BreakjobmapResult(
    @SerializedName("certificateId")
    var certificateId: String? = null,
    @SerializedName("courseLevelVoList")
    var courseLevelVoList: List<courseLevelVoList>? = null,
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
    @SerializedName("jobmapTemplate")
    var jobmapTemplate: jobmapTemplates? = null,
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
