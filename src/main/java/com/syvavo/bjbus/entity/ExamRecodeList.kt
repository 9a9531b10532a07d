package com.syvavo.bjbus.entity

/**
 * One page of ExamRecode records.
 */
class ExamRecodeList {
    var records: MutableList<ExamRecode>? = null
    var total: Int? = 0
}
