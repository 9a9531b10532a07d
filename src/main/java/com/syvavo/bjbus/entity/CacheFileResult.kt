/*
 * Immutable value holding four strings that describe one cached video.
 */
package com.syvavo.bjbus.entity

data class CacheFileResult(
    val videoPic: String,
    val videoNmae: String,
    val videoSize: String,
    val videoVid: String
)
