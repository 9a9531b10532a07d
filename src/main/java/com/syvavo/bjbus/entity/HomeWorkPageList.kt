package com.syvavo.bjbus.entity

/**
 * One homework with its questions.
 */
class HomeWorkPageList {
    var id: String? = null
    var name: String? = null
    var questions: List<ExamQuestion>? = null
}
