/*
 * Carries one exam error report as nullable strings, which Gson maps to and from the JSON keys
 * given in each SerializedName.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so unset fields serialize as empty values instead of
 * being dropped as nulls.
 */
data class ExamReport(
    @SerializedName("content") var content: String? = "",
    @SerializedName("correctPerson") var correctPerson: String? = "",
    @SerializedName("correctTopic") var correctTopic: String? = "",
    @SerializedName("errorType") var errorType: String? = "",
    @SerializedName("examId") var examId: String? = "",
    @SerializedName("examType") var examType: String? = "",
    @SerializedName("questionName") var questionName: String? = "",
    @SerializedName("questionId") var questionId: String? = "",
    @SerializedName("steps") var steps: String? = "",
    @SerializedName("deviceId") var deviceId: String? = ""
)
