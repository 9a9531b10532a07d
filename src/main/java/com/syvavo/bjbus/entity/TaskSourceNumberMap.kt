package com.syvavo.bjbus.entity

/**
 * The backticked names mirror keys 1 to 6, holding one Int per source.
 */
class TaskSourceNumberMap(
    // 属地
    val `1`: Int,
    // 巡检
    val `2`: Int,
    // 零工
    val `3`: Int,
    // 线路
    val `4`: Int,
    // 零工组内互派
    val `5`: Int,
    // 零工跨组互派
    val `6`: Int
)
