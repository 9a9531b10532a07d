/*
 * Gson model holding only a name, read from the JSON key name.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class Jsbean(
    @SerializedName("name")
    var name: String = ""
)
