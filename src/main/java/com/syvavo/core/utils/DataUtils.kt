package com.syvavo.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date texts in the server's "yyyy-MM-dd HH:mm:ss" form and the arithmetic the lists do on them.
 */
object DataUtils {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val DAY = 24 * 60 * 60 * 1000L

    fun getStringDate(): String = SimpleDateFormat(PATTERN, Locale.CHINA).format(Date())

    fun getStringDateShort(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    fun getNowDate(): String = getStringDate()

    /**
     * Epoch milliseconds of a full date-time or a bare date; text that is neither gives 0.
     */
    fun getTime(date: String?): Long {
        if (date.isNullOrEmpty()) return 0
        for (pattern in arrayOf(PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            runCatching { return SimpleDateFormat(pattern, Locale.CHINA).parse(date)!!.time }
        }
        return 0
    }

    /**
     * Whole days from now to end, rounded down; negative once end has passed.
     */
    fun getDays(end: Long, now: Long): Int = Math.floorDiv(end - now, DAY).toInt()
}
