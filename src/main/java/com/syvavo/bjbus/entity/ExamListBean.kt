/*
 * Holds one row of an exam list as Gson reads it from JSON, with each property bound to the JSON
 * key of the same name.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson then keeps these
 * defaults for absent keys, but an explicit JSON null still yields null.
 */
data class ExamListBean(
        @SerializedName("title")
        var title: String? = "",
        @SerializedName("startTime")
        var startTime: String? = "",
        @SerializedName("endTime")
        var endTime: String? = "",
        @SerializedName("examModel")
        var examModel: Int? = 0,
        @SerializedName("examType")
        var examType: Int? = 0,
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("examResult")
        var examResult: String? = "",
        @SerializedName("topScore")
        var topScore: Int? = 0,
        @SerializedName("participationNum")
        var participationNum: Int? = 0,
        @SerializedName("totalScore")
        var totalScore: Int? = 0,
        @SerializedName("systemTime")
        var systemTime: String? = ""
)
