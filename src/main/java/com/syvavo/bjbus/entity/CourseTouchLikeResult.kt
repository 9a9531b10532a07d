/*
 * Holds a like-state string and a likes count, both kept as strings.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class CourseTouchLikeResult(

    @SerializedName("isTouchuLike")
    var isTouchuLike: String? =""

    , @SerializedName("likes")
    var likes: String? = ""

)
