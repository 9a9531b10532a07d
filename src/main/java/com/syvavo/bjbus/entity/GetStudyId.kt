package com.syvavo.bjbus.entity

/**
 * The study record a progress report was saved under.
 */
class GetStudyId {
    var id: String = ""
}
