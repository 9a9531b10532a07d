/*
 * Gson-mapped record of a user id, a timestamp string and an integer type.
 */
package com.syvavo.core.dao

import com.google.gson.annotations.SerializedName

data class SealingAccount(
    @SerializedName("userId")
    var userId: String,
    @SerializedName("timestamp")
    var timestamp: String,
    @SerializedName("type")
    var type: Int
)
