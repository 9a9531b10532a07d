/*
 * Category record filled by Gson, with each property read from the JSON key named in its
 * annotation.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from the
 * JSON keep their empty-string values.
 */
data class CateItem(
        @SerializedName("hasChildren")
        var hasChildren: String? = "",
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("isDelete")
        var isDelete: String? = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("parentId")
        var parentId: String = "",
        @SerializedName("sort")
        var sort: String = "",
        @SerializedName("tenantId")
        var tenantId: String = ""
)
