/*
 * Wraps one ExamRecode, defaulting to a fresh instance, in a field named date.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

data class ExamResultBean(var date:ExamRecode= ExamRecode()):CommonConfig()
