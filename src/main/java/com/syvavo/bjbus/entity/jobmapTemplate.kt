package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * jobMap模板
 */
data class jobmapTemplate(
    /**
     * createTime
     */
    @SerializedName("createTime")
    var createTime: String? = null,
    /**
     * id
     */
    @SerializedName("id")
    var id: String? = null,
    /**
     * imgUrl
     */
    @SerializedName("imgUrl")
    var imgUrl: String? = null,
    /**
     * isDelete
     */
    @SerializedName("isDelete")
    var isDelete: String? = null,
    /**
     * name
     */
    @SerializedName("name")
    var name: String? = null,
    /**
     * type
     */
    @SerializedName("type")
    var type: String? = null
)
