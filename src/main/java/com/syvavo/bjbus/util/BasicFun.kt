/*
 * Maps a type code to a home icon drawable, blue by default.
 */
package com.syvavo.bjbus.util

import com.syvavo.bjbus.R

fun getHomeIcon(type: Int): Int {
    return when (type) {
        2, 5 -> R.drawable.img_home_red
        3, 6 -> R.drawable.img_home_green
        else -> R.drawable.img_home_blue
    }
}
