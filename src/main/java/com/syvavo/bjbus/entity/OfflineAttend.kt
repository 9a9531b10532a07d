/*
 * Holds one attendance rule tied to a task: its type and way codes, sign-in, sign-out and repeat
 * time windows kept as strings, plus creator, updater and deletion-flag fields.
 */
package com.syvavo.bjbus.entity

data class OfflineAttend(
        var attendType: Int?,
        var attendWay: Int?,
        var createDept: String?,
        var createTime: String?,
        var createUser: String?,
        var id: String?,
        var isDeleted: Int?,
        var repeatEndTime: String?,
        var repeatStartTime: String?,
        var signInEndTime: String?,
        var signInStartTime: String?,
        var signOutEndTime: String?,
        var signOutStartTime: String?,
        var taskId: String?,
        var updateTime: String?,
        var updateUser: String?
)
