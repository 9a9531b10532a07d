/*
 * Reads the current date and time fields from a new Calendar in the default time zone on each
 * call. Separate calls made near a boundary such as midnight can therefore disagree. getNetTime
 * reads the time from a server instead.
 */
package com.syvavo.core.utils

import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimeUtils {

    fun getYear(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.YEAR)
    }

    fun getMonth(): Int {
        val c = Calendar.getInstance()
        // Calendar months are zero-based, so January, stored as 0, becomes 1.
        return c.get(Calendar.MONTH) + 1
    }

    fun getDay(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.DAY_OF_MONTH)
    }

    fun getTime(): Int {
        val c = Calendar.getInstance()
        return  c.get(Calendar.HOUR_OF_DAY)
    }

    private fun getWeek(): Int {
        val c = Calendar.getInstance()
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this gives 0 for Sunday through 6 for
        // Saturday.
        return  c.get(Calendar.DAY_OF_WEEK) -1
    }

    /**
     * 获取星期 中文
     */
    fun getWeekWithCN(): String{
        var week =getWeek()
        when(week){
            0 -> return "周日"
            1 -> return "周一"
            2 -> return "周二"
            3 -> return "周三"
            4 -> return "周四"
            5 -> return "周五"
            else -> return "周六"
        }
    }

    /**
     * 获取英文月份
     */
     fun getMonthEn(): String{
        return SimpleDateFormat ("MMM", Locale.ENGLISH).format(Date())
    }


    /**
     * 获取网络的时间
     */
   fun getNetTime():Date{
       val url ="http://www.baidu.com"
        try {
            val url=URL(url)
            val urlCon=url.openConnection()
            urlCon.readTimeout =5000
            urlCon.connectTimeout =5000
            urlCon.connect()
            // Uses the response's Date header, which gives the epoch when the header is absent.
            // Any failure, such as a network call on Android's main thread, returns the local
            // device time instead.
            return Date(urlCon.date)
        }catch (e:Exception){
            return Date()
        }
    }
}
