/*
 * Holds exam, attendance, banner and location details in one record whose every property has a
 * default, so callers may pass any subset of arguments.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

/**
 * The generated equals, hashCode and copy use only these constructor properties, not state
 * inherited from CommonConfig.
 */
data class Extend(
    val address: String? = null,
    var examId: String? = "",
    val attendanceList: List<Attendance>? = null,
    val bannerImgJson: List<BannerImgJson>? = null,
    val bannerImg: String? = null,
    val examName: String? = null,
    val examPassScore: Int? = 0,
    val examTotalCount: Int? = 0,
    val examTotalTime: Int? = 0,
    val examType: Int? = 0,
    val id: String? = null,
    val isAttendance: Int? = 0,
    val latitude: Double? = 0.0,
    val longitude: Double? = 0.0,
    val offlineName: String? = null,
    val remark: String? = null,
    val taskExamType: Int? = 0,
    val teachingAddress: String? = null,
) : CommonConfig()
