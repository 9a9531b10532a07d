/*
 * Immutable record for one certificate that mixes text and path strings with integer status, type
 * and term codes.
 */
package com.syvavo.bjbus.entity

data class CertificateRecord(
    val awardTimeStatus: Int,
    val certificateId: String,
    val certificatePath: String,
    val code: String,
    val describes: String,
    val effectiveTerm: Int,
    val effectiveType: Int,
    val logo: String,
    val name: String,
    val sealName: String,
    val status: Int,
    val templateId: Int
)
