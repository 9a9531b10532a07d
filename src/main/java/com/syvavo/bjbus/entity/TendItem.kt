/*
 * Gson-mapped account and tenant strings defaulting to empty; Serializable, so instances can go
 * through Java object serialization.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TendItem(
    @SerializedName("account")
    var account: String? = "",
    @SerializedName("tenantId")
    var tenantId: String? = "",
    @SerializedName("tenantName")
    var tenantName: String? = ""
) : Serializable
