/*
 * Holds one page of AttendListRecord entries with its paging counts and flags.
 */
package com.syvavo.bjbus.entity

/**
 * The nullable count fields have no defaults, so each constructor call must supply them.
 */
data class MapIPage(
    var countId: String?,
    var current: Int?,
    var hitCount: Boolean = false,
    var maxLimit: Int?,
    var optimizeCountSql: Boolean = false,
    var orders: List<Any> = mutableListOf(),
    var pages: Int?,
    var records: MutableList<AttendListRecord> = mutableListOf(),
    var searchCount: Boolean = false,
    var size: Int?,
    var total: Int?
)
