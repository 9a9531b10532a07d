/*
 * Holds one exam-commit response as Gson maps it from JSON, with each property bound to the JSON
 * key named in its @SerializedName annotation. No logic runs here: callers read or reassign the
 * mutable fields after parsing.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * Gson uses; any key absent from the JSON keeps its default. For quesRandom, selectedRandom and
 * selectedWay that is an empty string, for totalScore it is "0", and for every other field it is
 * null. The declared types are not converted, so totalScore and totalQuestion stay strings while
 * score is an Int. Because the fields are vars, changing one after an instance is placed in a
 * hashed set or map changes its data-class hashCode.
 */
data class ExamCommitResult(
    @SerializedName("analysisDelayed")
    var analysisDelayed: Int? = null,
    @SerializedName("analysisType")
    var analysisType: Int? = null,
    @SerializedName("certificateId")
    var certificateId: String? = null,
    @SerializedName("copyType")
    var copyType: Int? = null,
    @SerializedName("deptName")
    var deptName: String? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("endTime")
    var endTime: String? = null,
    @SerializedName("examStatus")
    var examStatus: Int? = null,
    @SerializedName("examineType")
    var examineType: Int? = null,
    @SerializedName("facerecog")
    var facerecog: Int? = null,
    @SerializedName("facerecogFrequency")
    var facerecogFrequency: Int? = null,
    @SerializedName("facerecogLevel")
    var facerecogLevel: Int? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("number")
    var number: Int? = null,
    @SerializedName("paperId")
    var paperId: String? = null,
    @SerializedName("paperTitle")
    var paperTitle: String? = null,
    @SerializedName("pushRange")
    var pushRange: Int? = null,
    @SerializedName("quesRandom")
    var quesRandom: String? = "",
    @SerializedName("score")
    var score: Int? = null,
    @SerializedName("selectedRandom")
    var selectedRandom: String? = "",
    @SerializedName("sign")
    var sign: Int? = null,
    @SerializedName("skillTestStatus")
    var skillTestStatus: Int? = null,
    @SerializedName("startTime")
    var startTime: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("totalQuestion")
    var totalQuestion: String? = null,
    @SerializedName("totalScore")
    var totalScore: String? = "0",
    @SerializedName("selectedWay")
    var selectedWay: String? = "",
    @SerializedName("warmTime")
    var warmTime: String? = null
)
