/*
 * Login and profile data in one Gson-mapped class. The alternate names let either id or user_id,
 * and either name or user_name, fill the same property, so one class reads both answers. Every
 * property defaults to null, so an absent key stays null.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * The logged-in user with the OAuth tokens of the login answer; also the profile that getUser
 * returns. Cached as JSON under KEY_USERINFO.
 */
data class UserInfo(
    @SerializedName(value = "id", alternate = ["user_id"])
    var id: String? = null,
    @SerializedName(value = "name", alternate = ["user_name"])
    var name: String? = null,
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null,
    @SerializedName("token_type")
    var tokenType: String? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("deptName")
    var deptName: String? = null,
    @SerializedName("roleName")
    var roleName: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("logo")
    var logo: String? = null,
    @SerializedName("logoTwo")
    var logoTwo: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("userDeptVOS")
    var userDeptVOS: List<UserDept>? = null
) {
    /**
     * Only a department's name is mapped; Gson skips any other key in each entry.
     */
    data class UserDept(var name: String? = null)
}
