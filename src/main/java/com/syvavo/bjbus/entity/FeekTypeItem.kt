package com.syvavo.bjbus.entity

/**
 * Mutable name and status pair; name starts empty but may be set to null.
 */
data class FeekTypeItem(
    var name: String? = "",
    var status: Int = 0
)
