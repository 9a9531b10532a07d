/*
 * Holds one banner entry read from JSON by Gson, with each property bound to the key named in its
 * annotation. Every property has a default, so Kotlin also gives the class a no-argument
 * constructor.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Start time, end time and status stay raw strings. Only linkType and refType are numbers; they
 * are nullable and start at 0.
 */
data class BannerImg(

    @SerializedName("haveUrl")
    var haveUrl : String  = "",

    @SerializedName("imgUrl")
    var imgUrl     : String    = "",

    @SerializedName("linkUrl")
    var linkUrl     : String    = "",

    @SerializedName("title")
    var title  : String   = "",

    @SerializedName("channelId")
    var channelId     : String  = "",

    @SerializedName("enableStatus")
    var enableStatus   : String  = "",

    @SerializedName("endTime")
    var endTime     : String  = "",

    @SerializedName("id")
    var id   : String  = "",

    @SerializedName("linkId")
    var linkId   : String  = "",

    @SerializedName("linkType")
    var linkType     : Int? = 0,

    @SerializedName("refType")
    var refType : Int? = 0,

    @SerializedName("startTime")
    var startTime   : String = "",

    @SerializedName("userName")
    var userName   : String  = "",
    //--------------以上蛋疼的banner------------------

    @SerializedName("url")
    var url   : String  = ""

)
