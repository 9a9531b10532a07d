/*
 * A page of course records; each record's studyProgress starts at 0 and its text fields at null.
 */
package com.syvavo.bjbus.entity

/**
 * One page of the user's courses.
 */
class StudyResult {
    var records: List<RecordsBean>? = null
    var total: Int? = 0

    class RecordsBean {
        var name: String? = null
        var summary: String? = null
        var coverImgUrl: String? = null
        var studyProgress: Int = 0
    }
}
