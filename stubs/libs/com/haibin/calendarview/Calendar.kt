/* Stand-in for the CalendarView library (com.haibin.calendarview): one day of the calendar. */
package com.haibin.calendarview

/**
 * A day (month is 1-based), with the mark (scheme text and color) it may carry. Its text form is
 * "yyyyMMdd".
 */
class Calendar {
    var year = 0
    var month = 0
    var day = 0
    var schemeColor = 0
    var scheme: String? = null

    override fun toString(): String = String.format("%04d%02d%02d", year, month, day)
}
