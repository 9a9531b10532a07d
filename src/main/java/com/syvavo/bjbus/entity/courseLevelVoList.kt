/*
 * Describes one level of a course as Gson parses it. It is linked to a course job map through
 * courseJobmapId and carries the learner's progress and status.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field, including sort, studyProgress and isDelete, is a nullable String that defaults to
 * null. Any numeric ordering or progress arithmetic must parse the value first.
 */
data class courseLevelVoList(
        @SerializedName("courseJobmapId")
        var courseJobmapId: String? = null,
        @SerializedName("createTime")
        var createTime: String? = null,
        @SerializedName("createUser")
        var createUser: String? = null,
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("isDelete")
        var isDelete: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("sort")
        var sort: String? = null,
        @SerializedName("studyProgress")
        var studyProgress: String? = null,
        @SerializedName("studyStatus")
        var studyStatus: String? = null,
        @SerializedName("summary")
        var summary: String? = null,
        @SerializedName("tenantId")
        var tenantId: String? = null,
        @SerializedName("highLight")
        var highLight: String? = null)
