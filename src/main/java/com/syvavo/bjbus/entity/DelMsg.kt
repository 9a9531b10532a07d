/*
 * Wraps a single id under the JSON key id.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class DelMsg(

    @SerializedName("id")
    var id: String? = ""

)
