package com.syvavo.bjbus.entity

/**
 * One course category, shown as a tab.
 */
data class CourseCategoryResult(var name: String? = null, var id: String? = null)
