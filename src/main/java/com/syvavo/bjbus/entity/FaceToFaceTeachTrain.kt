/*
 * Bundles a mutable list of Record with integer counters and boolean flags, all reassignable.
 */
package com.syvavo.bjbus.entity

data class FaceToFaceTeachTrain(
    var current: Int,
    var hitCount: Boolean,
    var pages: Int,
    var records: MutableList<Record>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
