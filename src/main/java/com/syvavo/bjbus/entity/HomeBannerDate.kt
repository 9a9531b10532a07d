/*
 * Gson fills banner from the JSON key banners and icon from navs.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class HomeBannerDate(
    @SerializedName("banners")
    var banner: MutableList<Banner?>? = null,
    @SerializedName("navs")
    var icon: MutableList<Icons>? = null
)
