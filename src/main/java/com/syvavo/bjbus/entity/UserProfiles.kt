/*
 * Holds a user profile as Gson reads it from JSON: the nested UserInfo plus room, friendship, like
 * and voice-clip fields. It extends BaseObservable so data-binding layouts can bind to it.
 */
package com.syvavo.bjbus.entity

import androidx.databinding.BaseObservable

import com.google.gson.annotations.SerializedName

open class UserProfiles: BaseObservable(){
    @SerializedName("ShangmaiStatus")
    var ShangmaiStatus: String? = null
    @SerializedName("isFriend")
    var isFriend: Int? = null
    @SerializedName("isLike")
    var isLike: String? = null
    @SerializedName("roomId")
    var roomId: String? = null
    @SerializedName("roomType")
    var roomType: Int? = null
    @SerializedName("user")
    var user: UserInfo? = null
    @SerializedName("voiceUrl")
    var voiceUrl: String? = null
    @SerializedName("isAttention")
    var isAttention: Boolean? = false
    /**
     * voiceLen is kept as text and starts at "0", unlike the numeric soundLikeNum count.
     */
    @SerializedName("voiceLen")
    var voiceLen: String? = "0"
    @SerializedName("soundLike")
    var soundLike: Boolean? = false
    @SerializedName("soundLikeNum")
    var soundLikeNum: Int? = 0
}
