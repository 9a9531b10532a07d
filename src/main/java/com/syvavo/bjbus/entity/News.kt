package com.syvavo.bjbus.entity

/**
 * One news item of the home page.
 */
class News {
    var title: String? = null
    var remark: String? = null
    var hits: String? = null
    var createTime: String? = null
    var categoryId: String? = null
}
