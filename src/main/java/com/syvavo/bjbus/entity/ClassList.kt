/*
 * Holds one page of ClassItem records that Gson reads from a paged response, together with the
 * current page, page count, page size, total and hitCount.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class ClassList(

    @SerializedName("current")
    var current: Int? = 0

    , @SerializedName("hitCount")
    var hitCount: Boolean? = false

    , @SerializedName("pages")
    var pages: Int? = 0

    , @SerializedName("size")
    var size: Int? = 0

    , @SerializedName("total")
    var total: Int? = 0

    , @SerializedName("records")
    var records: MutableList<ClassItem>? = null

)
