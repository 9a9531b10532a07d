package com.syvavo.bjbus.entity

/**
 * One page of ExamListBean records.
 */
class ExamList {
    var records: MutableList<ExamListBean>? = null
    var total: Int? = 0
}
