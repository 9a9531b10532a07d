/*
 * Holds one task entry. All its fields are nullable, and most have defaults, so an instance can be
 * built from partial data.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

/**
 * studyDetail has no default and must always be passed, while trainId, firstLevelDirectoryId and
 * faceTrainName can still be changed after construction.
 */
data class SecLevelDirectory(
    var trainId: String? = null,
    var firstLevelDirectoryId: String? = null,
    val endTime: String? = null,
    val extend: Extend? = null,
    val id: String? = null,
    val phaseId: String? = null,
    val resList: List<Res>? = null,
    val sort: Int? = 0,
    val startTime: String? = null,
    val studyDetail: StudyDetail?,
    val taskIntegral: Int? = 0,
    val taskName: String? = null,
    val taskSource: Int? = 0,
    val taskType: Int? = 0,
    var faceTrainName: String? = ""
):CommonConfig()
