/*
 * Gson-mapped pair of a question id and its validity flag, both nullable with defaults.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

class ExamQuestionResult(
    //题目编号
    @SerializedName("examQuestionId")
    var examQuestionId: String? = "",

    //答案
    @SerializedName("examQuestionIsValid")
    var examQuestionIsValid: Boolean? = false,
)
