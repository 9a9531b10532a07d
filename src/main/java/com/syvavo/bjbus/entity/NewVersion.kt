package com.syvavo.bjbus.entity

/**
 * The newest release: status "1" must be installed, "2" may be; urlType "0" is an apk to download.
 */
data class NewVersion(
    var version: String = "",
    var status: String = "",
    var message: String = "",
    var url: String = "",
    var urlType: String = ""
)
