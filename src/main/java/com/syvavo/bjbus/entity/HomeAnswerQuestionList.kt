/*
 * Carries exam questions with right count and scores as a HomeAnswerAdapterListBean.
 */
package com.syvavo.bjbus.entity

class HomeAnswerQuestionList : HomeAnswerAdapterListBean {
    var area: List<ExamQuestion>? = null
    var rightCount: Int? = 0
    var totalScore: Int? = 0
    var score: Int? = 0
    var count: Int? = 0
}
