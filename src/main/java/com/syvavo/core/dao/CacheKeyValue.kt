package com.syvavo.core.dao

/**
 * key is fixed. value and the two spare fields may be null.
 */
data class CacheKeyValue(
    val key: String,
    var value: String?,
    var field1: String?,
    var field2: String?
)
