package com.syvavo.bjbus.entity

/**
 * What a page asks the app to open through the JS bridge: a title and a URL.
 */
class JsDate {
    var name: String? = null
    var url: String? = null
}
