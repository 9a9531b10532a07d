/*
 * Holds one exam record as Gson reads it from JSON, with each property bound to its key through
 * SerializedName. Times such as startTime, endTime and systemTime stay raw strings, so any parsing
 * or comparison is left to the caller.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can build
 * the object through it, which keeps the defaults for keys missing from the JSON, but an explicit
 * JSON null still sets null. A count or score of 0 can therefore mean either an absent key or a
 * real zero. Being a data class, equals, hashCode and copy cover all 24 properties.
 */
data class ExamRecode(
        //试题名称
        @SerializedName("title")
        var title: String? = "",

        //考试开始时间
        @SerializedName("startTime")
        var startTime: String? = "",

        //考试结束时间
        @SerializedName("endTime")
        var endTime: String? = "",

        //考试方式
        @SerializedName("examModel")
        var examModel: Int? = 0,

        //考试结果
        @SerializedName("examResult")
        var examResult: Int? = 0,

        //考试状态
        @SerializedName("examStatus")
        var examStatus: Int? = 0,

        //考试类型
        @SerializedName("examType")
        var examType: Int? = 0,

        //考试次数
        @SerializedName("number")
        var number: Int? = 0,

        //题目数量
        @SerializedName("questionsNumber")
        var questionsNumber: Int? = 0,

        //参与人数
        @SerializedName("participationNum")
        var participationNum: Int? = 0,

        //人脸结果
        @SerializedName("faceResult")
        var faceResult: String? = "",

        //系统时间
        @SerializedName("systemTime")
        var systemTime: String? = "",

        //正确题数
        @SerializedName("correctQuestion")
        var correctQuestion: Int? = 0,

        //错误题数
        @SerializedName("mistakeQuestion")
        var mistakeQuestion: Int? = 0,

        //考试时长
        @SerializedName("examDuration")
        var examDuration: Int? = 0,

        //总分
        @SerializedName("examTotalScore")
        var examTotalScore: Int? = 0,

        //考试得分
        @SerializedName("totalScore")
        var totalScore: Int? = 0,

        //最高得分
        @SerializedName("topScore")
        var topScore: Int? = 0,

        //考试编号
        @SerializedName("examId")
        var examId: String? = "",

        //延时时间
        @SerializedName("analysisDelayed")
        var analysisDelayed: String? = "",

        //id
        @SerializedName("id")
        var id: String? = "",

        @SerializedName("userName")
        var userName: String? = "",

        @SerializedName("businessId")
        var businessId: String? = "",

        //类型
        @SerializedName("type")
        var type: Int? = 0,
)
