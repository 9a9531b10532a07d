/*
 * Holds six fields with no defaults, so every one must be passed; id, name and taskSourceNumberMap
 * cannot be null.
 */
package com.syvavo.bjbus.entity

data class FaceTrainEndDetail(
    val certificateUserAuth: CertificateUserAuth?,
    val endTime: String?,
    val id: String,
    val name: String,
    val startTime: String?,
    val taskSourceNumberMap: TaskSourceNumberMap
)
