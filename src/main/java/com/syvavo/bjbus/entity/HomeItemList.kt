/*
 * Holds one home-screen section as Gson parses it, wrapping its HomeItem entries together with the
 * section's paging and display settings; keys missing from the JSON keep the constructor defaults.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * The entries arrive under the JSON key contentList but are read into list, which defaults to null
 * rather than empty, so callers must null-check it before iterating.
 */
data class HomeItemList(

        @SerializedName("contentList")
        var list: MutableList<HomeItem>? = null,
        @SerializedName("channelId")
        var channelId: String? = "",
        @SerializedName("isMore")
        var isMore: Int? = 0,
        @SerializedName("number")
        var number: Int? = 0,
        @SerializedName("resId")
        var resId: String? = "",
        @SerializedName("sortRule")
        var sortRule: String? = "",
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("automaticType")
        var automaticType: Int? = 1,
        @SerializedName("templateType")
        var templateType: Int? = 1,
        @SerializedName("type")
        var type: Int? = 1,
        @SerializedName("iconType")
        var iconType: Int? = 0,
        @SerializedName("displayRule")
        var displayRule: Int? = 0
)
