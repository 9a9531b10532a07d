package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * 描述：考试信息实体类
 */

data class ExamInfo(
    @SerializedName("analysisDelayed") var analysisDelayed: Int? = 0,
    @SerializedName("analysisType") var analysisType: Int? = 0,
    @SerializedName("certificateId") var certificateId: String? = null,
    @SerializedName("copyType") var copyType: Int? = 0,
    @SerializedName("deptName") var deptName: String? = null,
    @SerializedName("duration") var duration: Int? = 0,
    @SerializedName("endTime") var endTime: String? = "0",
    @SerializedName("examModel") var examModel: Int? = 0,
    @SerializedName("examStatus") var examStatus: Int? = 0,
    @SerializedName("examType") var examType: Int? = 0,
    @SerializedName("examineType") var examineType: Int? = 0,
    @SerializedName("facerecog") var facerecog: Int? = 0,
    @SerializedName("facerecogFrequency") var facerecogFrequency: Int? = null,
    @SerializedName("facerecogLevel") var facerecogLevel: Int? = 0,
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("systemTime") var systemTime: String? = null,
    @SerializedName("residueNum") var residueNum: Int? = 0,
    @SerializedName("examNum") var examNum: Int? = 0,
    @SerializedName("number") var number: Int? = 0,
    @SerializedName("paperId") var paperId: String? = null,
    @SerializedName("paperTitle") var paperTitle: String? = null,
    @SerializedName("pushRange") var pushRange: Int? = 0,
    @SerializedName("quesRandom") var quesRandom: String? = "",
    @SerializedName("score") var score: Int? = 0,
    @SerializedName("selectedRandom") var selectedRandom: String? = "",
    @SerializedName("sign") var sign: Int? = 0,
    @SerializedName("skillTestStatus") var skillTestStatus: Int? = 0,
    @SerializedName("startTime") var startTime: String? = "",
    @SerializedName("status") var status: Int? = 0,
    @SerializedName("title") var title: String? = "",
    @SerializedName("totalQuestion") var totalQuestion: String? = "0",
    @SerializedName("totalScore") var totalScore: String? = "0",
    @SerializedName("selectedWay") var selectedWay: String? = "0",
    @SerializedName("warmTime") var warmTime: String? = null,
)
