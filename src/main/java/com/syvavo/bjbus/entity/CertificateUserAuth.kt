/*
 * Holds one user's certificate record as an immutable value. Every field is a required non-null
 * String except effectiveType, isDeleted and status, which are Int.
 */
package com.syvavo.bjbus.entity

/**
 * Two instances are equal only when all twenty properties match; copy() yields a changed instance.
 */
data class CertificateUserAuth(
    val certificateId: String,
    val certificatePath: String,
    val certificateTemplateId: String,
    val code: String,
    val createDept: String,
    val createTime: String,
    val createUser: String,
    val effectiveTime: String,
    val effectiveType: Int,
    val id: String,
    val isDeleted: Int,
    val issueTime: String,
    val name: String,
    val phone: String,
    val status: Int,
    val templateUrl: String,
    val tenantId: String,
    val updateTime: String,
    val updateUser: String,
    val userId: String
)
