/*
 * Maps six JSON keys through Gson into nullable string properties defaulting to empty; userId,
 * secretKey, readToken and writeToken land in properties with different names.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class LiveDate(
    @SerializedName("appId") var appId: String? = "",
    @SerializedName("appSecret") var appSecret: String? = "",
    @SerializedName("userId") var liveUid: String? = "",
    @SerializedName("secretKey") var secretkey: String? = "",
    @SerializedName("readToken") var readtoken: String? = "",
    @SerializedName("writeToken") var writetoken: String? = "",
)
