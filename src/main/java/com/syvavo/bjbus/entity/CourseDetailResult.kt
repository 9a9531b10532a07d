/*
 * Holds one course record, or a nested resource or video entry, as Gson reads it from JSON: each
 * property is filled from the key named in its SerializedName annotation. Every scalar, counts and
 * flags included, stays a String, so callers parse numbers themselves. The same type nests inside
 * itself through resourcesCourseAppVO and polyvRespDataObj. Nested lists hold CataloguesResult.
 * Implementing Serializable lets an instance go through Java serialization, which also writes the
 * nested objects and lists.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor on
 * the JVM, and Gson can build the object through it. A key missing from the JSON then keeps its
 * default: {"name":"A"} gives name "A", authorName "" and courseExamList null. An explicit
 * {"name":null} overwrites the default with null, which is why every property is nullable.
 * polyvRespData and polyvRespDataObj come from separate keys, and Gson never parses the string
 * into the object. As a data class, equals and hashCode cover all these mutable properties, so
 * changing one alters the hash of a stored instance.
 */
data class CourseDetailResult(

		@SerializedName("authorName")
		var authorName: String? = "",

		@SerializedName("blendDuration")
		var blendDuration: String? = "",

		@SerializedName("categoryId")
		var categoryId: String? = "",

		@SerializedName("categoryName")
		var categoryName: String? = "",

		@SerializedName("createTime")
		var createTime: String? = "",

		@SerializedName("createUser")
		var createUser: String? = "",

		@SerializedName("createUserName")
		var createUserName: String? = "",

		@SerializedName("detail")
		var detail: String? = "",

		@SerializedName("likes")
		var likes: String? = "",

		@SerializedName("dictionType")
		var dictionType: String? = "",

		@SerializedName("enableStatus")
		var enableStatus: String? = "",

		@SerializedName("studyOfTime")
		var studyOfTime: String? = "",

		@SerializedName("certificateCount")
		var certificateCount: String? = "",

		@SerializedName("studyOfTimeQuarter")
		var studyOfTimeQuarter: String? = "",

		@SerializedName("studyOfTimeYear")
		var studyOfTimeYear: String? = "",

		@SerializedName("id")
		var id: String? = "",

		@SerializedName("isAgree")
		var isAgree: String? = "",

		@SerializedName("isDelete")
		var isDelete: String? = "",

		@SerializedName("isMove")
		var isMove: String? = "",

		@SerializedName("isShare")
		var isShare: String? = "",

		@SerializedName("isTop")
		var isTop: String? = "",

		@SerializedName("isTouchLike")
		var isTouchLike: String? = "",

		@SerializedName("lable")
		var lable: String? = "",

		@SerializedName("lookCount")
		var lookCount: String? = "",

		@SerializedName("name")
		var name: String? = "",

		@SerializedName("dragType")
		var dragType: String? = "",

		@SerializedName("facerecogFrequency")
		var facerecogFrequency: String? = "",

		@SerializedName("signupStatus")
		var signupStatus: String? = "",

		@SerializedName("studyControl")
		var studyControl: String? = "",

		@SerializedName("studyControlBlend")
		var studyControlBlend: String? = "",

		@SerializedName("studyControlExam")
		var studyControlExam: String? = "",     //考试状态

		@SerializedName("studyControlVideo")
		var studyControlVideo: String? = "",

		@SerializedName("courseJobmapId")
		var courseJobmapId: String? = "",

		@SerializedName("courseLevelId")
		var courseLevelId: String? = "",

		@SerializedName("courseLevelTaskId")
		var courseLevelTaskId: String? = "",

		@SerializedName("studyEnd")
		var studyEnd: String? = "",

		@SerializedName("summary")
		var summary: String? = "",

		@SerializedName("facerecog")
		var facerecog: String? = "",

		@SerializedName("coverImgUrl")
		var coverImgUrl: String? = "",

		@SerializedName("tenantId")
		var tenantId: String? = "",

		@SerializedName("totalStudyProgress")
		var totalStudyProgress: String? = "",

		@SerializedName("type")
		var type: String? = "",

		@SerializedName("pageView")
		var pageView: String? = "",

		@SerializedName("resourcesCourseAppVO")
		var resourcesCourseAppVO: CourseDetailResult? = null,

		@SerializedName("rePlayTime")
		var rePlayTime: String? = "",

		@SerializedName("courseExamVOList")
		var courseExamList: List<CataloguesResult>? = null,

		@SerializedName("examId")
		var examId: String? = "",

		@SerializedName("refId")
		var refId: String? = "",

		@SerializedName("resourcesCourseAppVOList")
		var resourcesCourseAppVOList: MutableList<CataloguesResult>? = null,

		@SerializedName("authType")
		var authType: String? = "",

		@SerializedName("clientFilename")
		var clientFilename: String? = "",

		@SerializedName("courseId")
		var courseId: String? = "",

		@SerializedName("courseNodeId")
		var courseNodeId: String? = "",

		@SerializedName("deptId")
		var deptId: String? = "",

		@SerializedName("deptName")
		var deptName: String? = "",

		@SerializedName("introduction")
		var introduction: String? = "",

		@SerializedName("lecturerName")
		var lecturerName: String? = "",

		@SerializedName("playFlag")
		var playFlag: String? = "",

		@SerializedName("polyvId")
		var polyvId: String? = "",

		@SerializedName("polyvRespData")
		var polyvRespData: String? = "",

		@SerializedName("polyvRespDataObj")
		var polyvRespDataObj: CourseDetailResult? = null,

		@SerializedName("duration")
		var duration: String? = "",

		@SerializedName("first_image")
	    var first_image: String? = "",

		@SerializedName("images_b")
		var images_b: List<String>? = null,

		@SerializedName("mp4")
		var mp4: String? = "",

		@SerializedName("previewVid")
		var previewVid: String? = "",

		@SerializedName("tag")
		var tag: String? = "",

		@SerializedName("title")
		var title: String? = "",

		@SerializedName("vid")
		var vid: String? = "",

		@SerializedName("polyvStatus")
		var polyvStatus: String? = "",

		@SerializedName("resId")
		var resId: String? = "",

		@SerializedName("resourcesName")
		var resourcesName: String? = "",

		@SerializedName("sort")
		var sort: String? = "",

		@SerializedName("status")
		var status: String? = "",

		@SerializedName("studyProgress")
		var studyProgress: String? = "",

		@SerializedName("suffix")
		var suffix: String? = "",

		@SerializedName("totalSize")
		var totalSize: String? = "",

		@SerializedName("uploadSize")
		var uploadSize: String? = "",

		@SerializedName("uploadUrl")
		var uploadUrl: String? = "",

		@SerializedName("userStudyId")	//学习记录Id
		var userStudyId: String? = "",

	) : Serializable
