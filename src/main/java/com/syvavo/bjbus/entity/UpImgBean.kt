/*
 * Six Gson-mapped strings for an image upload, all defaulting to empty; attachId alone is var, so
 * only it can change after construction.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class UpImgBean(
    @SerializedName("attachId")
    var attachId: String = "",
    // name
    @SerializedName("name")
    val name: String = "",
    // 链接
    @SerializedName("link")
    val link: String = "",
    // ImgUrl
    @SerializedName("imgUrl")
    val imgUrl: String = "",
    // ranking
    @SerializedName("ranking")
    val ranking: String = "",
    // steps
    @SerializedName("steps")
    val steps: String = ""
)
