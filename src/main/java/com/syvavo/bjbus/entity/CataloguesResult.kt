package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 课程目录
 */
data class CataloguesResult(
        @SerializedName("id") var id: String? = "",
        @SerializedName("authType") var authType: String? = "",

        @SerializedName("clientFilename") var clientFilename: String? = "",
        @SerializedName("courseId") var courseId: String? = "",
        @SerializedName("courseNodeId") var courseNodeId: String? = "",
        @SerializedName("deptId") var deptId: String? = "",
        @SerializedName("deptName") var deptName: String? = "",
        @SerializedName("introduction") var introduction: String? = "",
        @SerializedName("lecturerName") var lecturerName: String? = "",
        @SerializedName("studyStatus") var studyStatus: String? = "",
        @SerializedName("playFlag") var playFlag: String? = "",

        @SerializedName("polyvId") var polyvId: String? = "",
        @SerializedName("studyEnd") var studyEnd: String? = "",
        @SerializedName("questionStatus") var questionStatus: String? = "",
        @SerializedName("polyvRespData") var polyvRespData: String? = "",
        @SerializedName("polyvRespDataObj") var polyvRespDataObj: CourseDetailResult? = null,
        @SerializedName("duration") var duration: String? = "",
        @SerializedName("first_image") var first_image: String? = "",

        @SerializedName("images_b") var images_b: List<String>? = null,
        @SerializedName("mp4") var mp4: String? = "",
        @SerializedName("previewVid") var previewVid: String? = "",
        @SerializedName("tag") var tag: String? = "",
        @SerializedName("title") var title: String? = "",
        @SerializedName("vid") var vid: String? = "",
        @SerializedName("polyvStatus") var polyvStatus: String? = "",
        @SerializedName("resId") var resId: String? = "",

        @SerializedName("resourcesName") var resourcesName: String? = "",
        @SerializedName("sort") var sort: String? = "",
        @SerializedName("status") var status: String? = "",
        @SerializedName("studyProgress") var studyProgress: String? = "",
        @SerializedName("suffix") var suffix: String? = "",
        @SerializedName("totalSize") var totalSize: String? = "",
        @SerializedName("uploadSize") var uploadSize: String? = "",
        @SerializedName("uploadUrl") var uploadUrl: String? = "",
        @SerializedName("userStudyId") var userStudyId: String? = "",
        @SerializedName("type") var type: String? = "",
        @SerializedName("rePlayTime") var rePlayTime: String? = "",
        @SerializedName("examId") var examId: String? = "",
        @SerializedName("refId") var refId: String? = "",
        @SerializedName("name") var name: String? = ""
) : Serializable
