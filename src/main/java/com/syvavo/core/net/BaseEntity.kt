/*
 * Gson-mapped response envelope with nullable code, data, msg and success fields; "msg" fills
 * message.
 */
package com.syvavo.core.net

import com.google.gson.annotations.SerializedName

data class BaseEntity<T>(
    @SerializedName("code")   val code: Int?,
    @SerializedName("data")   val data: T?,
    @SerializedName("msg")   val message: String?,
    @SerializedName("success")   val success: Boolean?
)
