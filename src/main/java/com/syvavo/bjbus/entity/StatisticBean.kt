/*
 * Mutable record in which every property defaults to an empty string or an empty list, so
 * StatisticBean() builds a blank instance to fill in later.
 */
package com.syvavo.bjbus.entity

data class StatisticBean(
    var activeTime: String? = "",
    var createTime: String? = "",
    var id: String? = "",
    var userId: String? = "",
    var endTime: String? = "",
    var startTime: String? = "",
    var content: String? = "",
    var imageUrlList: ArrayList<String>? = ArrayList(),
    var type: String? = "",
    var videoUrl: String? = ""
)
