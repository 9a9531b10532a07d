/*
 * Pairs a training class id with a user id, and either may be null.
 */
package com.syvavo.bjbus.entity

data class SignUpReqBody(
    val trainingClassId:String?,
    val userId:String?
)
