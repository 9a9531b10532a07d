/*
 * Carries completion status, time and integral; only completedTime lacks a default.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

data class StudyDetail(val completedStatus: Int? = 0, var completedTime : String?, val  integral :Int? = 0) : CommonConfig()
