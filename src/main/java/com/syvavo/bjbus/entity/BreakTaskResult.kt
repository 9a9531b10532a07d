/*
 * Holds one node of a course level/task tree as parsed by Gson, each JSON key bound to a property
 * through its SerializedName annotation. Every property is a nullable String defaulting to null,
 * so an absent key leaves that property null. Nesting happens only through courseLevelTaskVOList,
 * a list of this same type.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Values that look numeric or boolean, such as sort, resourceCount, totalDuration or isDelete, are
 * kept as strings, so callers must parse them and handle null themselves. The generated equals and
 * hashCode compare every property, including the nested list.
 */
data class BreakTaskResult(
    @SerializedName(value = "courseJobmapId") var courseJobmapId: String? = null,
    @SerializedName(value = "courseLevelId") var courseLevelId: String? = null,
    @SerializedName(value = "createTime") var createTime: String? = null,
    @SerializedName(value = "createUser") var createUser: String? = null,
    @SerializedName(value = "id") var id: String? = null,
    @SerializedName(value = "isDelete") var isDelete: String? = null,
    @SerializedName(value = "name") var name: String? = null,
    @SerializedName(value = "refId") var refId: String? = null,
    @SerializedName(value = "examId") var examId: String? = null,
    @SerializedName(value = "resourceCount") var resourceCount: String? = null,
    @SerializedName(value = "sort") var sort: String? = null,
    @SerializedName(value = "studyProgress") var studyProgress: String? = null,
    @SerializedName(value = "tenantId") var tenantId: String? = null,
    @SerializedName(value = "totalDuration") var totalDuration: String? = null,
    @SerializedName(value = "type") var type: String? = null,
    @SerializedName(value = "durationTimeStr") var durationTimeStr: String? = null,
    @SerializedName(value = "courseLevelTaskVOList") var courseLevelTaskVOList: List<BreakTaskResult>? = null,
    @SerializedName(value = "highLight") var highLight: String? = null,
    @SerializedName(value = "studyStatus") var studyStatus: String? = null,
    @SerializedName(value = "summary") var summary: String? = null,
    @SerializedName(value = "studyThis") var studyThis: String? = null,
    @SerializedName(value = "examIsEnd") var examIsEnd: String? = null
)
