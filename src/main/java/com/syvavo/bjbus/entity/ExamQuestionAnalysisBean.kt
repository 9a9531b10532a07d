/*
 * Wraps one ExamQuestion in date, defaulting to an empty question, and inherits CommonConfig.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

data class ExamQuestionAnalysisBean(var date: ExamQuestion = ExamQuestion()) : CommonConfig() {

}
