package com.syvavo.core.dao

import com.google.gson.annotations.SerializedName

/**
 * Field names match the JSON keys. timestamp stays a string.
 */
data class Obscene(
    @SerializedName("content")
    var content: String,
    @SerializedName("timestamp")
    var timestamp: String
)
