/*
 * Maps a paged result: records holds the ActiveListResult items, and total arrives as a string.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class Ipage(
    @SerializedName("records")
    var records: MutableList<ActiveListResult>? = null,
    @SerializedName("total")
    var total: String? = ""
)
