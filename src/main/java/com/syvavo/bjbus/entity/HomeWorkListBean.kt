/*
 * Describes one homework entry in a list, decoded by Gson with every field a nullable string that
 * defaults to empty.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Score, status, deptId and id are typed String, so Gson reads JSON numbers into their text form.
 */
data class HomeWorkListBean(
    @SerializedName("name")
    var name: String? = "",//: "上传作品作业名称1”",
    @SerializedName("score")
    var score: String? = "",//: 0,
    @SerializedName("status")
    var status: String? = "",//: 1,
    @SerializedName("isSubmit")
    var isSubmit: String? = "",//: 1,
    @SerializedName("submitTime")
    var submitTime: String? = "",
    @SerializedName("deptId")
    var deptId: String? = "",//: 129,
    @SerializedName("id")
    var id: String? = "",//: 6,
    @SerializedName("deptName")
    var deptName: String? = "",
    @SerializedName("createTime")
    var createTime: String? = ""
)
