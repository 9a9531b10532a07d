/*
 * All four fields are non-null with no defaults, so callers supply each.
 */
package com.syvavo.bjbus.entity

data class StudyingResult(
    val videoPic: String,
    val catalogueNmae: String,
    val cataloguecontent: String,
    val catalogueprogress: Int
)
