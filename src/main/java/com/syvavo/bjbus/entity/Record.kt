/*
 * Mutable data holder for one record: its times, sign-up window and counts, status codes, teacher
 * contact and audit text; only coverImg may be null.
 */
package com.syvavo.bjbus.entity

data class Record (
    var auditStatus: Int,
    var endTime: String,
    var id: String,
    var limittedPersonNumber: Int,
    var name: String,
    var signUpEndTime: String,
    var signUpPersonNumber: Int,
    var signUpStartTime: String,
    var startTime: String,
    var status: Int,
    var teacherName: String,
    var teacherPhone: String,
    var coverImg: String?,
    var completedStatus: Int,
    var isDeleted: Int,
    var auditDesc: String
)
