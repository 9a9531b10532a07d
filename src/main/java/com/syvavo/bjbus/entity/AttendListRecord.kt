/*
 * One per-user row with sign-up and sign-out times and addresses; only signOutTime has a default,
 * so callers may omit it alone.
 */
package com.syvavo.bjbus.entity

data class AttendListRecord(
    var clasName: String?,
    var code: String?,
    var deptName: String?,
    var id: String?,
    var phone: String?,
    var politicalOutlook: String?,
    var postName: String?,
    var signOutAddress: String?,
    var signOutTime: String? = "",
    var signStatus: String?,
    var signUpAddress: String?,
    var signUpTime: String?,
    var tenantName: String?,
    var userId: String?,
    var userName: String?
)
