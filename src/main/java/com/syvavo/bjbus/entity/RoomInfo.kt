/*
 * Gson model of a room or host profile card, filled from the JSON keys named in each
 * SerializedName. Nullable fields stay null when their key is absent. Initialized ones such as lv,
 * type, reaNameAuth and videoAuth keep their defaults, because Gson runs the no-argument
 * constructor. A few getters replace empty text with fallbacks, and textLables builds a
 * space-separated label string from the profile fields on every read.
 */
package com.syvavo.bjbus.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class RoomInfo {
    /**
     * 房间ID(主播ID)
     */
    @SerializedName("id")
    var id:String? = null
    @SerializedName("femaleId")
    var femaleId:String? = null
    /**
     * 主播图像
     */
    @SerializedName("img")
    var img:String? = null
    @SerializedName("avatar")
    var avatar:String? = null
    @SerializedName("gender")
    var gender:String? = null

    /**
     * 主播年龄
     */
    @SerializedName("age")
    var age:Int? = null
    /**
     * 标签
     */
    @SerializedName("personals")
    var personals:String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field

    /**
     * 图片地址
     */
    @SerializedName("pictureUrl")
    var pictureUrl:String? = null
    /**
     * 主播昵称
     */
    @SerializedName("nick")
    var nick:String? = null
        get() = field

    /**
     * Used with maxIncome in textLables, which prints the pair as max-min.
     */
    @SerializedName("minIncome")
    var minIncome:String? = null
    @SerializedName("maxIncome")
    var maxIncome:String? = null
    /**
     * 主播生活照
     */
    @SerializedName("photos")
    var photos:List<String>? = null
    @SerializedName("weight")
    var weight:String? = null
    @SerializedName("education")
    var education:String? = null
    @SerializedName("maritalStatus")
    var maritalStatus:String? = null
    @SerializedName("stature")
    var stature:String? = null
    @SerializedName("occupation")
    var occupation:String? = null
    /**
     * 房间推荐语
     */
    @SerializedName("notice")
    var notice:String? = null
    /**
     * 房间名
     */
    @SerializedName("roomName")
    var roomName:String? = null

    /**
     * 现居住地
     */
    @SerializedName("presentAddr")
    var presentAddr:String? = null
        get() = if (TextUtils.isEmpty(field)) "其他" else field

    @SerializedName("city")
    var city:String? = null

    /**
     * 房间ID
     */
    @SerializedName("roomId")
    var roomId:String? = null

    /**
     * 热度
     */
    @SerializedName("hot")
    var hot:String? = null

    /**
     * 主播id
     */
    @SerializedName("matchmakerId")
    var anchorId:String? = null
    /**
     * 主播头像
     */
    @SerializedName("matchmakerAvatar")
    var anchorAvatar:String? = null

    /**
     * 主播经营、工作单位
     */
    @SerializedName("shangStru")
    var shangStru:String? = null

    /**
     * 1：主播私聊 2：房间公聊 3：房间私聊 5：调用心动房间 6：不限制
     */
    @SerializedName("rtype")
    var rtype:String? = null

    /**
     * 0:1v1 1：主持2v1 2：轮选3v1
     */
    @SerializedName("roomType")
    var roomType:Int? = null

    @SerializedName("distance")
    var distance:String? = null
    @SerializedName("roomPeople")
    var roomPeople:String? = null
    @SerializedName("roomCar")
    var roomCar:String? = null
    /**
     * The getter below turns null or empty into 其他, as presentAddr does, so reads here never
     * return null.
     */
    @SerializedName("addr")
    var addr:String? = null
        get() = if (TextUtils.isEmpty(field)) "其他" else field

    /**
    年收入
     */
    @SerializedName("annualIncoming")
    var annualIncoming:String? = null

    /**
     * 0:会员 1：全能 2:月卡 3: 周卡 4：精灵
     */
    @SerializedName("vacant")
    var vacant:Int? = null

    /**
     * 状态 0 特殊会员 1 自营高质量 2 普通
     */
    @SerializedName("lv")
    var lv:Int? = 0

    /**
     * 图片
     */
    @SerializedName("picture")
    var cover:String? = null

    @SerializedName("clickUrl")
    var clickUrl:String? = null
    @SerializedName("orderNumber")
    var orderNumber:String? = null
    /**
     * 室友偏好
     */
    @SerializedName("imStru")
    var imStru:String? = null

    /**
     * 1 主持人 2 嘉宾 3 用户
     */
    @SerializedName("type")
    var type: Int? = 0

    /**
     * VIP等级
     */
    @SerializedName("vipLevel")
    var vipLevel: Int? = 0

    /**
     * 位置
     */
    @SerializedName("position")
    var position: Int? = 0

    /**
     * 是否撮合房
     */
    @SerializedName("displayShape")
    var displayShape: Int? = 0

    /**
     * 心动房间撮合列表图片
     */
    @SerializedName("params")
    var params: String? = null

    /**
     * 用户个人设置的语音id
     */
    @SerializedName("voiceId")
    var voiceId: String? = null

    /**
     * 偏好
     */
    @SerializedName("userLike")
    var userLike: String? = null

    /**
     * 是否真人认证: 0. 未认证,1,认证中 2. 认证成功 3. 认证失败
     */
    @SerializedName("reaNameAuth")
    var reaNameAuth: String? = "0"

    /**
     * 用户个人设置的房间记录ID
     */
    @SerializedName("roomRecordId")
    var roomRecordId: String? = null

    /**
     * 视频认证: 0. 未认证, 1. 认证成功
     */
    @SerializedName("videoAuth")
    var videoAuth: Int? = 0
    
    /**
     * This field has no SerializedName, so Gson uses the field name color as its JSON key.
     */
    var color: Int? = null
    
    /**
     * The getter ignores any assigned value. Every read rebuilds the text from stature,
     * maritalStatus, the income range, weight, education, occupation and roomCar, in that order,
     * each followed by a space.
     */
    var textLables: String? = null
        get() {
            // With stature "170cm", weight "50kg" and the rest null, the result is "170cm 50kg "
            // with a trailing space. With nothing set, it is an empty string.
            val lables = StringBuilder()
            // The elvis operator binds tighter than >, so this reads (length ?: 0) > 0, which is
            // true only for non-null, non-empty text.
            if (stature?.length ?:0 > 0) {
                lables.append("$stature ")
            }
            if (maritalStatus?.length ?:0 > 0) {
                lables.append("$maritalStatus ")
            }
            // Both bounds must be non-empty. The pair is dropped when minIncome is "15000" or
            // maxIncome is "2000". For example, min "5000" and max "8000" append "8000-5000 ".
            if (maxIncome?.length ?:0 > 0  && minIncome?.length ?:0 > 0 && minIncome != "15000"
                    && maxIncome != "2000") {
                lables.append("$maxIncome-$minIncome ")
            }
            if (weight?.length ?:0 > 0) {
                lables.append("$weight ")
            }
            if (education?.length ?:0 > 0) {
                lables.append("$education ")
            }
            if (occupation?.length ?:0 > 0) {
                lables.append("$occupation ")
            }

            // This uses the same non-empty check, but roomCar values "0", "1", "3" and "4" are
            // left out. Any other text, such as "2", is appended.
            if (roomCar?.length ?:0 > 0 && roomCar != "0" && roomCar != "1" && roomCar != "3" && roomCar != "4") {
                lables.append("$roomCar ")
            }
            return lables.toString()
        }
}
