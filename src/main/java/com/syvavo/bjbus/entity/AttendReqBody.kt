/*
 * Request fields layered on CommonConfig's; only signOutAddress is nullable, the rest default to
 * false or empty.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

data class AttendReqBody(
    var faceCheck: Boolean = false,
    var trainingClassId: String = "",
    var trainingClassPhaseTaskId: String = "",
    var signUpAddress: String = "",
    var signOutAddress: String? = ""
) : CommonConfig()
