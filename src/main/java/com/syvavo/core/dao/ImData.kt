package com.syvavo.core.dao

/**
 * Same red-dot fields as ImAnswer, plus freeCall, kept per user and peer.
 */
data class ImData(
    val peerId: String,
    var freeCall: Long, var redDotShow: Int, var userId: String, var version: Int
)
