/*
 * Gson target for a room list page; total is read from the JSON and defaults to 0.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

class RoomList {
    /**
     * 房间列表
     */
    @SerializedName("rows")
    var rows:List<RoomInfo>? = null

    @SerializedName("total")
    var total:Int = 0
}
