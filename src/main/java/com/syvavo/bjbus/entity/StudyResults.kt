/*
 * Holds four Gson-mapped fields, each nullable and null by default, so a key missing from JSON
 * leaves null.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class StudyResults(@SerializedName("countId")
            var countId: String?=null,
            @SerializedName("hitCount")
            var hitCount: Boolean?=null,
            @SerializedName("maxLimit")
            var maxLimit: Int?=null,
            @SerializedName("current")
            var current: Int?=null)
