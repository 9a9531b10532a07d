/*
 * Carries an id, a url and a status, all nullable; uid starts at 0.
 */
package com.syvavo.bjbus.entity

data class BannerImgJson (
    var uid: Long? = 0L,

    var url: String? = null,

    var status: String? = null
)
