package com.syvavo.bjbus.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DataUtil {

    /**
     * The date and clock time of date, as "yyyy-MM-dd HH:mm:ss".
     */
    fun getStringClockDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date)
}
