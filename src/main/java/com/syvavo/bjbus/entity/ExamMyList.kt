package com.syvavo.bjbus.entity

/**
 * One page of the user's exams.
 */
class ExamMyList {
    var records: MutableList<ExamListBean>? = null
    var total: Int? = 0
}
