/*
 * Carries exam questions, scores, count and isReview as a HomeAnswerAdapterListBean.
 */
package com.syvavo.bjbus.entity

class HomeAnswerZhuGuanList : HomeAnswerAdapterListBean {
    var question: List<ExamQuestion>? = null
    var totalScore: Int? = 0
    var score: Int? = 0
    var count: Int? = 0
    var isReview: Int? = 0
}
