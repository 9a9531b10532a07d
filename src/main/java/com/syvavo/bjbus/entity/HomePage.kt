/*
 * Groups home-screen banner, navigation, column and news data from Gson; each field defaults to
 * null, so callers must null-check.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class HomePage(
    @SerializedName("bannerAppVOList")
    var banner: MutableList<Banner>? = null,
    @SerializedName("navAppVOList")
    var icon: MutableList<Icons>? = null,
    @SerializedName("columnAppVOList")
    var pageItem: MutableList<HomeItemList>? = null,
    @SerializedName("contentVO")
    var news: News? = null,//影讯内容
)
