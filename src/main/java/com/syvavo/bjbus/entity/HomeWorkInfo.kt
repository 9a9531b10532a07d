/*
 * Holds two nullable string flags, review and submission, read by Gson from matching JSON keys.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class HomeWorkInfo(
    @SerializedName("isReview") var isReview: String? = "", //评审",//: "1",
    @SerializedName("isSubmit") var isSubmit: String? = "" //数据标识(1是0否)",//: "1"
)
