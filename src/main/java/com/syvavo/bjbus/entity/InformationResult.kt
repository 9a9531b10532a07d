/*
 * A page of news records for a list; records stays null until set, while total starts at 0.
 */
package com.syvavo.bjbus.entity

/**
 * One page of news items.
 */
class InformationResult {
    var records: MutableList<RecordsBean>? = null
    var total: Int = 0

    class RecordsBean {
        var id: String? = null
        var title: String? = null
        var introduction: String? = null
        var createTime: String? = null
        var readNum: String? = null
    }
}
