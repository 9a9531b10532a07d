/*
 * Holds one message record that Gson fills from JSON using the keys given in each @SerializedName.
 * feedBackLogVOList nests further MsgItem records of the same shape, so a feedback thread decodes
 * recursively.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class MsgItem(
    @SerializedName("channel") var channel: String? = "",
    @SerializedName("content") var content: String? = "",
    @SerializedName("type") var type: String? = "",
    @SerializedName("msgType") var msgType: String = "",
    @SerializedName("createDate") var createDate: String? = "",
    @SerializedName("deptId") var deptId: String? = "",
    @SerializedName("createTime") var createTime: String? = "",
    @SerializedName("userName") var userName: String? = "",
    @SerializedName("deptName") var deptName: String? = "",
    @SerializedName("videoUrl") var videoUrl: String? = "",

    @SerializedName("id") var id: String = "",
    @SerializedName("msgId") var msgId: String = "",
    @SerializedName("msgTitle") var msgTitle: String = "",
    @SerializedName("msgSubTitle") var msgSubTitle: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("readStatus") var readStatus: String = "",
    @SerializedName("senderId") var senderId: String = "",
    @SerializedName("senderName") var senderName: String = "",
    @SerializedName("tenantId") var tenantId: String = "",
    @SerializedName("sendTime") var sendTime: String? = "",

    var feekdata: ArrayList<String>? = null,

    @SerializedName("imageUrlList") var imageUrlList: ArrayList<String>? = ArrayList(),
    @SerializedName("feedBackLogVOList") var feedBackLogVOList: ArrayList<MsgItem>? = ArrayList(),

    //积分
    @SerializedName("singleIntegral") var singleIntegral: Int? = 0,
    @SerializedName("integralName") var integralName: String? = ""
) {
}
