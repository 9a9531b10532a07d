package com.syvavo.bjbus.entity

/**
 * One page of the user's exams.
 */
class ExamMyList {
    var records: MutableList<ExamRecode>? = null
    var total: Int? = 0
}
