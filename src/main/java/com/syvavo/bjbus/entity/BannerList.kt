/*
 * Wraps the list found under the bannerAppVOList key; the list and its entries may be null.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class BannerList(

    @SerializedName("bannerAppVOList")
    var banner : MutableList<Banner?>?   = null

)
