/*
 * Gson fills these nullable fields from the register response, and a key missing from the response
 * leaves its field null.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * 注册的返回结果
 */
class RegisterResult {
    @SerializedName("token")
    var token: String? = null

    @SerializedName("IMtoken")
    var IMtoken: String? = null

    @SerializedName("userInfo")
    var userInfo: UserInfo? = null

}
