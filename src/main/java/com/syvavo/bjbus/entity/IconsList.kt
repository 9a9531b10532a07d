/*
 * Reads the navAppVOList array into icon, which stays null when the key is absent, and extends
 * CommonConfig.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName
import com.syvavo.bjbus.util.CommonConfig

data class IconsList(
    @SerializedName("navAppVOList")
    var icon: MutableList<Icons>? = null
):CommonConfig()
