/*
 * Holds the details of one face train as an immutable value: strings, integer codes, banner images
 * and a phase list. Each field is nullable and defaults to null or zero, and the class extends
 * CommonConfig.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor. The
 * generated equals, hashCode, toString and copy cover only these constructor properties, not state
 * inherited from CommonConfig.
 */
data class FaceTrainDetail(
    val address: String? = null,
    val bannerImg: String? = null,
    val bannerImgJson: List<BannerImgJson>? = null,
    val certificateId: String? = null,
    val certificateName: String? = null,
    val certificateType: Int? = 0,
    val coverImg: String? = null,
    val endTime: String? = null,
    val id: String? = null,
    val introduction: String? = null,
    val signStatus: String? = null,
    val isSignUp: Int? = 0,
    val limittedPersonNumber: Int? = 0,
    val classTaskIntegral: Int? = 0,
    val name: String? = null,
    val orgName: String? = null,
    val phaseList: List<FirstLevelDirectory>? = null,
    val qualifications: Int? = 0,
    val signUpEndTime: String? = null,
    val signUpStartTime: String? = null,
    val signUpType: Int? = 0,
    val startTime: String? = null,
    val teacherName: String? = null,
    val teacherPhone: String? = null,
    val type: Int? = 0
) : CommonConfig()
