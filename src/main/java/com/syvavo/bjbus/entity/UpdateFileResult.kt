/*
 * Maps an upload response with Gson. The outer object carries code and msg, and its data field
 * nests another UpdateFileResult. The attachment fields (attachId, domain, link, names, sameFlag)
 * hold the file details.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class UpdateFileResult(
        @SerializedName("code")
        var code: Int? = 0,
        @SerializedName("data")
        var data: UpdateFileResult? = null,
        @SerializedName("msg")
        var msg: String? = "",
        @SerializedName("attachId")
        var attachId: Int? = 0,
        @SerializedName("domain")
        var domain: String? = "",
        @SerializedName("link")
        var link: String? = "",
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("originalName")
        var originalName: String? = "",
        @SerializedName("sameFlag")
        var sameFlag: Boolean? = true)
