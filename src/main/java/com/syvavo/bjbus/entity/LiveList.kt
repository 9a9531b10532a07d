/*
 * Holds one Gson-mapped page of results: integer counters, a flag and a records list.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

/**
 * records stays null when its key is absent, so check it before iterating.
 */
data class LiveList(
    @SerializedName("current") var current: Int? = 0,
    @SerializedName("hitCount") var hitCount: Boolean? = false,
    @SerializedName("pages") var pages: Int? = 0,
    @SerializedName("size") var size: Int? = 0,
    @SerializedName("total") var total: Int? = 0,
    @SerializedName("records") var records: List<ClassItem>? = null,
)
