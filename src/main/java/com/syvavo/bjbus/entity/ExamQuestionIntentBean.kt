/*
 * Bundles a list of exam questions with a similarity-reason string, extending CommonConfig.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

data class ExamQuestionIntentBean (
    var date: List<ExamQuestion> = arrayListOf(),
    var similarReason: String = ""
): CommonConfig()
