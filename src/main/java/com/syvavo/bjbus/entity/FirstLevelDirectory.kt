/*
 * Holds one phase's times, sort order and nested task list, extending CommonConfig.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

/**
 * Only index and trainId can be reassigned after construction.
 */
data class FirstLevelDirectory(
    var index: Int? = 0,
    val endTime: String? = null,
    val id: String? = null,
    val phaseName: String? = null,
    val phaseTaskIntegral: Int? = 0,
    val remark: String? = null,
    val sort: Int? = 0,
    val startTime: String? = null,
    var trainId: String? = null,
    val taskList: List<SecLevelDirectory>? = null
) : CommonConfig()
