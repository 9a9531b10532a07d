/*
 * Carries a send-code reply, with Gson binding each field to its JSON key.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class SendCodeResponse(
    @SerializedName("time")
    val time: String?,
    @SerializedName("msgId")
    val msgId: String?,
    @SerializedName("errorMsg")
    val errorMsg: String?,
    @SerializedName("code")
    val code: String?
)
