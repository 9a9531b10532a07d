/*
 * Holds one home-screen content entry as Gson reads it from JSON, with each property bound to the
 * key named in its @SerializedName. Every constructor parameter has a default, so Kotlin emits a
 * no-argument constructor, and keys missing from the JSON keep their empty-string defaults.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * name, relationId, summary and currency are typed non-null, but Gson writes fields by reflection,
 * so an explicit JSON null still leaves them null.
 */
data class HomeItem(
        @SerializedName("columnId")
        var columnId: String? = "",
        @SerializedName("coverImgUrl")
        var coverImgUrl: String? = "",
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("relationId")
        var relationId: String = "",
        @SerializedName("summary")
        var summary: String = "",
        @SerializedName("currency")
        var currency: String = "",
        @SerializedName("channelId")
        var channelId: String? = "",
        @SerializedName("channelPassword")
        var channelPassword: String? = "",
        @SerializedName("description")
        var description: String? = "",
        @SerializedName("lookUrl")
        var lookUrl: String? = "",
        @SerializedName("watchStatus")
        var watchStatus: String? = "",
        @SerializedName("visitorStatus")
        var visitorStatus: String? = "",
        @SerializedName("backLookStatus")
        var backLookStatus: String? = "",
        @SerializedName("lookNumber")
        var lookNumber: String? = "",
        @SerializedName("type")
        var type: String? = ""
)
