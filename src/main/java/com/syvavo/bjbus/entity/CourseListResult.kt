/*
 * Maps a paged course-list JSON response, and each course inside it, onto one Gson-annotated type.
 * The paging fields (current, pages, size, total and the count flags) describe the page, while
 * records carries the courses as nested instances of this same class. Each nested course fills
 * only the per-course fields, so its paging fields stay at their defaults. Numeric-looking values
 * such as total, lookCount and totalStudyProgress are held as strings.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use. A key missing from the JSON keeps its default (an empty string, a boolean or
 * null), and a key sent as null overwrites it with null. All fields are nullable vars, so readers
 * must handle null even where a default exists.
 */
data class CourseListResult(

    @SerializedName("current")
    var current:String? = "",
    @SerializedName("hitCount")
    var hitCount:Boolean? = false,
    @SerializedName("optimizeCountSql")
    var optimizeCountSql:Boolean? = true,
    @SerializedName("orders")
    var orders:List<CourseListResult>? = null,
    @SerializedName("pages")
    var pages:String? = "",
    @SerializedName("searchCount")
    var searchCount:Boolean? =true,
    @SerializedName("size")
    var size:String? = "",
    @SerializedName("total")
    var total:String? = "" ,

    @SerializedName("records")
    var records:MutableList<CourseListResult>? = null,

    @SerializedName("authorName")
    var authorName:String? = "",
    @SerializedName("blendDuration")
    var blendDuration:String? = "",
    @SerializedName("categoryId")
    var categoryId:String? = "",
    @SerializedName("createTime")
    var createTime:String? = "",
    @SerializedName("createUser")
    var createUser:String? = "",
    @SerializedName("createUserName")
    var createUserName:String? = "",
    @SerializedName("detail")
    var detail:String? = "",
    @SerializedName("dictionType")
    var dictionType:String? = "",
    @SerializedName("enableStatus")
    var enableStatus:String? = "",
    @SerializedName("id")
    var id:String? = "",
    @SerializedName("isAgree")
    var isAgree:String? = "",
    @SerializedName("isDelete")
    var isDelete:String? = "",
    @SerializedName("isMove")
    var isMove:String? = "",
    @SerializedName("isShare")
    var isShare:String? = "",
    @SerializedName("isTop")
    var isTop:String? = "",
    @SerializedName("lable")
    var lable:String? = "",
    @SerializedName("lookCount")
    var lookCount:String? = "",
    @SerializedName("name")
    var name:String? = "",
    @SerializedName("signupStatus")
    var signupStatus:String? = "",
    @SerializedName("studyControlBlend")
    var studyControlBlend:String? = "",
    @SerializedName("studyControlExam")
    var studyControlExam:String? = "",
    @SerializedName("studyControlVideo")
    var studyControlVideo:String? = "",
    @SerializedName("studyEnd")
    var studyEnd:String? = "",
    @SerializedName("summary")
    var summary:String? = "",
    @SerializedName("coverImgUrl")
    var coverImgUrl:String? = "",
    @SerializedName("tenantId")
    var tenantId:String? = "",
    @SerializedName("totalStudyProgress")
    var totalStudyProgress:String? = "",
    @SerializedName("type")
    var type:String? = "",
    @SerializedName("pageView")
    var pageView:String? = ""

)
