/*
 * Shows a training attendance calendar for one class plan. The plan arrives as JSON in the intent,
 * and initView limits the calendar to the plan's repeat period and today, then requests today's
 * sign record. Calendar callbacks ask AttendanceRecordViewModel for a month's records or for a
 * clicked day's records, and initData observes its monthData and dayData. Month results fill the
 * late, leave-early and absence totals, and setMouthInfo turns them into coloured per-day scheme
 * marks. Day results fill the sign-in and sign-out panel. currentSelectYear and currentSelectMonth
 * are set by initView and the month listener, and they tell setMouthInfo which month a result
 * belongs to.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.AttendList
import com.syvavo.bjbus.entity.AttendListRecord
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.util.CommonConfig
import com.syvavo.core.component.BaseActivity2
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Description : 考勤详情
 */
class AttendanceRecordActivity : BaseActivity2() {
    /**
     * Parsed from the "json" extra in initView; its trainId and id are sent with every month and
     * day request.
     */
    private var secLevelDirectory: SecLevelDirectory? = null
    /**
     * The month on screen, 1-based as the calendar library reports it; setMouthInfo reads it to
     * build the marks for a month result.
     */
    private var currentSelectMonth: Int = 0
    private var currentSelectYear: Int = 0
    /**
     * Indexed in parallel with signStatusStr: a sign status s uses index s - 1. The values are
     * ARGB held as Long and cut to Int in getSchemeCalendar. It is lazy because the last entry
     * needs the activity as a Context to read a colour resource.
     */
    private val signStatusColors by lazy { mutableListOf(
        0xFFFFEBEB,
        0xFF22AC38,
        0xFFFDB724,
        0xFF4B54FF,
        ContextCompat.getColor(this, R.color.C9BC6E6).toLong(),
    ) }
    /**
     * Status labels for sign statuses 1 to 5. Index 0 is the normal status, and index 3 is the
     * absence label, which is also used for days with no record.
     */
    private val signStatusStr = mutableListOf("正常", "迟到", "早退", "缺勤", "缺卡")

    private val model: AttendanceRecordViewModel by viewModels()
    /**
     * Day of month to that day's record for the month currently shown; setMouthInfo rebuilds it
     * for each month result.
     */
    private val recordsMap: MutableMap<Int, AttendListRecord> = mutableMapOf()
    /**
     * Scheme marks keyed by each Calendar's toString(), and handed whole to setSchemeDate.
     */
    val map: MutableMap<String, Calendar> = HashMap()

    override fun getContentView(): Int {
        return R.layout.activity_attendance_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Reads the JSON text that start() put under the same "json" key.
        val json = intent.getStringExtra("json")
        secLevelDirectory = CommonConfig.fromJson(json, SecLevelDirectory::class.java)
        val calNow = java.util.Calendar.getInstance()
        val mCurYear = calNow[java.util.Calendar.YEAR]
        // java.util.Calendar months are 0-based, so 1 is added to match the 1-based months the
        // calendar view uses.
        val mCurMonth = calNow[java.util.Calendar.MONTH] + 1
        val mCurDay = calNow[java.util.Calendar.DAY_OF_MONTH]


        // The fallback range runs from the first day of year 1971 to today; the first attendance
        // entry can narrow it below.
        var mMinYear = 1971
        var mMinYearDay = 1
        var mMinYearMonth = 1
        var mMaxYear = mCurYear
        var mMaxMonth = mCurMonth
        var mMaxYearDay = mCurDay

        if (secLevelDirectory!!.extend != null) {
            if (secLevelDirectory!!.extend?.attendanceList != null) {
                // repeatStartTime is split on "-" into year, month and day, so it is expected in
                // yyyy-MM-dd form.
                var repeatStartTime = secLevelDirectory!!.extend?.attendanceList?.firstOrNull()?.repeatStartTime
                if (repeatStartTime != null) {
                    val arr = repeatStartTime.split("-")
                    mMinYear = arr[0].toInt()
                    mMinYearMonth = arr[1].toInt()
                    mMinYearDay = arr[2].toInt()
                }
                var repeatEndTime = secLevelDirectory!!.extend?.attendanceList?.firstOrNull()?.repeatEndTime
                if (repeatEndTime != null) {
                    // The end date becomes the upper bound only when today is on or after it. If
                    // the plan ends in the future, the range still stops at today. For example, if
                    // the end is ten days away, the maximum stays today.
                    if (transToTimeStamp("$mMaxYear-$mMaxMonth-$mMaxYearDay 00:00:00") >= transToTimeStamp(
                            "$repeatEndTime 00:00:00"
                        )
                    ) {
                        val arr = repeatEndTime.split("-")
                        mMaxYear = arr[0].toInt()
                        mMaxMonth = arr[1].toInt()
                        mMaxYearDay = arr[2].toInt()
                    }
                }

            }
        }


        // Both ids are needed for any request, so without them no attendance is loaded.
        if (secLevelDirectory!!.trainId != null && secLevelDirectory!!.id != null) {
            //默认点击当前日期，请求当天考勤
            val date = StringBuilder()
                .append(
                    mCurYear
                ).append("-")
                .append(
                    if ((mCurMonth >= 10)) mCurMonth.toString() else "0$mCurMonth"
                )
                .append("-")
                .append(
                    if ((mCurDay >= 10)) mCurDay.toString() else "0$mCurDay"
                )
                .toString()

            // Today's date is zero-padded to yyyy-MM-dd here, while the month listener sends
            // yyyy-MM.
            model.getSignInfoWithDay(
                date,
                secLevelDirectory!!.trainId!!,
                secLevelDirectory!!.id!!
            )
        }


        // Set before the listeners and the scroll, so that navigation cannot leave the window
        // between the repeat start and the computed maximum day.
        findViewById<CalendarView>(R.id.calendarView).setRange(
            mMinYear,
            mMinYearMonth,
            mMinYearDay,
            mMaxYear,
            mMaxMonth,
            mMaxYearDay
        )


        findViewById<ImageView>(R.id.iv_pre).setOnClickListener {
            findViewById<CalendarView>(R.id.calendarView).scrollToPre()
        }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            findViewById<CalendarView>(R.id.calendarView).scrollToNext()
        }
        // Each month change resets the month the result handler will use, updates the header, and
        // requests that month. The result then reaches setMouthInfo through monthData.
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month ->
            currentSelectYear = year
            currentSelectMonth = month
            val trainId = secLevelDirectory!!.trainId
            val classPlanId = secLevelDirectory!!.id
            findViewById<TextView>(R.id.tv_current_day).text = "${year}年${month}月"
            //按月查询当月考勤数据
            if (trainId != null && classPlanId != null) {
                val date = StringBuilder()
                    .append(year).append("-")
                    .append(if ((month >= 10)) month.toString() else "0$month")
                    .toString()
                model.getSignInfoWithMonth(date, trainId, classPlanId)
            }
        }
        //日历数据设置
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
                Log.e(
                    "AttendanceRecord",
                    "calendar:" + calendar + "; "
                )
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                Log.e(
                    "AttendanceRecord",
                    "calendar:" + calendar + "; isClick:" + isClick
                )
                // Selections not made by a click make no request, so only a user's tap loads a
                // day.
                if (!isClick) return
                //获取当天数据
                val trainId = secLevelDirectory!!.trainId
                val classPlanId = secLevelDirectory!!.id


                // The day string is cut from the first eight characters of calendar.toString(),
                // read as a 4-digit year, a 2-digit month and a 2-digit day, then rejoined as
                // yyyy-MM-dd.
                if (trainId != null && classPlanId != null) {
                    //点击日期请求点击日期考勤详情
                    model.getSignInfoWithDay(
                        calendar.toString().subSequence(0, 4)
                            .toString() + "-" + calendar.toString()
                            .subSequence(4, 6).toString() + "-" + calendar.toString()
                            .subSequence(6, 8)
                            .toString(), trainId, classPlanId
                    )
                }


            }
        })
        // Posted to the view's queue so that the scroll to the maximum day runs after the current
        // setup has finished.
        findViewById<CalendarView>(R.id.calendarView).post {
            findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(
                mMaxYear,
                mMaxMonth,
                mMaxYearDay
            )
        }
        // The header shows the maximum month first, matching the scroll above; here the month is
        // zero-padded, unlike in the month listener.
        findViewById<TextView>(R.id.tv_current_day).text = "${mMaxYear}年${
            if ((mMaxMonth >= 10)) mMaxMonth.toString() else "0$mMaxMonth"
        }月"
        // Set to the maximum month so that a month result arriving before any month change is
        // marked against the month shown.
        currentSelectYear = mMaxYear
        currentSelectMonth = mMaxMonth

    }

    override fun initData() {

        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val strDate = sdf.format(Date())
        val arr = strDate.split("-")


        // Month results update the three totals and then redraw the calendar marks. A null dto
        // shows the text "null".
        model.monthData.observe(this) {
            findViewById<TextView>(R.id.tv_be_late_num).text = it.dto?.lateTotal.toString()
            findViewById<TextView>(R.id.tv_leave_early_num).text = it.dto?.leaveTotal.toString()
            findViewById<TextView>(R.id.tv_absenteeism_num).text = it.dto?.noneTotal.toString()
            setMouthInfo(it)
        }
        model.dayData?.observe(this) {
            // Only the first record of the day is shown.
            if (it.mapIPage != null && it.mapIPage!!.records.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_sign_in_time).text = "签到时间：${
                    it.mapIPage?.records?.get(0)?.signUpTime
                        ?: ""
                }"
                findViewById<TextView>(R.id.tv_sign_in_place).text = it.mapIPage?.records?.get(0)?.signUpAddress
                findViewById<TextView>(R.id.tv_sign_up_time).text = "签退时间：${
                    it.mapIPage?.records?.get(0)?.signOutTime
                        ?: ""
                }"
                findViewById<TextView>(R.id.tv_sign_up_place).text = it.mapIPage?.records?.get(0)?.signOutAddress

                // Status 1 hides the status label, and any other status shows signStatusStr[status
                // - 1].
                if (it.mapIPage?.records?.get(0)?.signStatus!!.toInt() == 1) {
                    findViewById<TextView>(R.id.tv_sign_status).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_sign_status).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_sign_status).text =
                    signStatusStr[it.mapIPage?.records?.get(0)?.signStatus!!.toInt() - 1]
            } else {
                // With no record for the day, the panel is cleared and the absence label at index
                // 3 is shown.
                findViewById<TextView>(R.id.tv_sign_in_time).text = "签到时间："
                findViewById<TextView>(R.id.tv_sign_in_place).text = ""
                findViewById<TextView>(R.id.tv_sign_up_time).text = "签退时间："
                findViewById<TextView>(R.id.tv_sign_up_place).text = ""
                findViewById<TextView>(R.id.tv_sign_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_sign_status).text = signStatusStr[3]
            }
        }


    }

    /**
     * Rebuilds every scheme mark for the month in currentSelectYear and currentSelectMonth from
     * one month result. Days are marked only when that month lies inside the attendance period and
     * is not after the calendar's current month. setSchemeDate is called in every case, so a month
     * outside the period shows no marks.
     */
    private fun setMouthInfo(data: AttendList) {
        map.clear()
        recordsMap.clear()
        if (data?.mapIPage?.records != null) {

            for (record in data?.mapIPage?.records!!) {
                if (record.signUpTime != null) {
                    // signUpTime is taken as "yyyy-MM-dd HH:mm:ss", and the day of month is its
                    // date part after the second "-". Records without a sign-up time get no entry,
                    // so their day counts as absent below.
                    val day = record.signUpTime!!.split(" ")[0].split("-")[2].toInt()
                    recordsMap[day] = record
                }


            }
        }

        val repeatEndTime = data?.offlineAttend?.repeatEndTime
        val endParts = repeatEndTime?.split("-")
        val startParts = data?.offlineAttend?.repeatStartTime?.split("-")
        val minTimeStamp =
            transToTimeStamp("${currentSelectYear}-${if (currentSelectMonth > 10) currentSelectMonth.toString() else "0$currentSelectMonth"}-01 00:00:00")
        // With no end time, a far-future end is used, so only the start bound and the current
        // month limit the marking.
        val maxTimeStamp = transToTimeStamp(
            "${if (TextUtils.isEmpty(repeatEndTime)) "2222-12-31" else repeatEndTime} 23:59:59"
        )
        // The start bound is the first day of the start month, so any month from the start month
        // onward passes the check.
        val startTimeStamp = transToTimeStamp(
            "${if (TextUtils.isEmpty(startParts?.get(0))) "1700" else startParts?.get(0)}-${if (TextUtils.isEmpty(startParts?.get(1))) "01" else startParts?.get(1)}-01 00:00:00"
        )


        //当前时间小于结束时间并且且大于开始时间
        if (maxTimeStamp >= minTimeStamp && minTimeStamp >= startTimeStamp && currentSelectYear <= findViewById<CalendarView>(
                R.id.calendarView
            ).curYear && !(currentSelectYear == findViewById<CalendarView>(R.id.calendarView).curYear && currentSelectMonth > findViewById<CalendarView>(
                R.id.calendarView
            ).curMonth)
        ) {
            // In the repeatStartTime month the first day marked is the start day; in every other
            // month it is 1.
            val firstDay = when {
                // When the start date has no day part, this yields 0, and the loop then also
                // covers a day 0.
                currentSelectYear == startParts?.get(0)?.toInt() && currentSelectMonth == startParts?.get(1)
                    ?.toInt() -> startParts?.get(2)?.toInt() ?: 0
                else -> 1
            }

            // In the month of repeatEndTime, if it is the current month and the end day is on or
            // after today, marking stops the day before today. Otherwise it stops at the end day.
            // The current month otherwise stops the day before today; any other month runs to
            // its last day.
            val calendar = findViewById<CalendarView>(R.id.calendarView)
            val isCurrentMonth = currentSelectYear == calendar.curYear && currentSelectMonth == calendar.curMonth
            // For example, when the shown month is the current month, today is the 15th and the
            // end date is the 20th of this month, marking covers days up to 14. If the end were
            // the 10th, it would stop at 10.
            val lastDay = when {
                currentSelectYear == endParts?.get(0)?.toInt() && currentSelectMonth == endParts?.get(1)
                    ?.toInt() -> {
                    if (isCurrentMonth && (endParts?.get(2)?.toInt() ?: 1) >= calendar.curDay) {//如果选中是当月，当前日期减去1天
                        findViewById<CalendarView>(R.id.calendarView).curDay - 1
                    } else {
                        endParts?.get(2)?.toInt() ?: 1
                    }
                }
                isCurrentMonth -> calendar.curDay - 1
                else -> getDays(currentSelectYear, currentSelectMonth)
            }

            // When lastDay is below firstDay, such as on the first day of the current month where
            // lastDay is 0, the range is empty and nothing is marked.
            for (j in firstDay..lastDay) {
                if (recordsMap[j] != null) {

                    // A record with no signStatus falls back to 4, which gives index 3, the
                    // absence colour and label.
                    map[getSchemeCalendar(
                        currentSelectYear,
                        currentSelectMonth,
                        j,
                        signStatusColors[(recordsMap[j]!!.signStatus?.toInt() ?: 4) - 1],
                        signStatusStr[(recordsMap[j]!!.signStatus?.toInt() ?: 4) - 1]
                    ).toString()] = getSchemeCalendar(
                        currentSelectYear,
                        currentSelectMonth,
                        j,
                        signStatusColors[(recordsMap[j]!!.signStatus?.toInt() ?: 4) - 1],
                        signStatusStr[(recordsMap[j]!!.signStatus?.toInt() ?: 4) - 1]
                    )
                } else {
                    //没有考勤记录的日期标记为缺勤

                    map[getSchemeCalendar(
                        currentSelectYear,
                        currentSelectMonth,
                        j,
                        signStatusColors[3],
                        signStatusStr[3]
                    ).toString()] = getSchemeCalendar(
                        currentSelectYear,
                        currentSelectMonth,
                        j,
                        signStatusColors[3],
                        signStatusStr[3]
                    )
                }
            }
        }
        // Replaces the calendar's marks with the whole map, including when the map was left empty
        // above.
        findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)


    }

    // 获得指定月份的天数
    private fun getDays(year: Int, month: Int): Int {
        // month is 1-based, so set(year, month, 0) points at day 0 of the following 0-based month,
        // which rolls back to the last day of the wanted month. For example, month 2 becomes day 0
        // of March, which gives 28 or 29.
        val instance = java.util.Calendar.getInstance()
        instance.set(year, month, 0)
        return instance[java.util.Calendar.DAY_OF_MONTH]
    }

    //通过指定日期字符串获取对应时间戳(毫秒)
    private fun transToTimeStamp(
        time: String,
        format: String = "yyyy-MM-dd HH:mm:ss"
    ): Long {
        // The pattern is parsed in the default time zone.
        val sdf = SimpleDateFormat(format)
        // Starts as the current time, so an unparseable string returns now in milliseconds and not
        // 0.
        var date: Date? = Date()
        try {
            date = sdf.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return date?.time ?: 0
    }


    companion object {
        /**
         * A null context opens nothing. The string is stored as the "json" extra that initView
         * parses.
         */
        fun start(context: Context?, secLevelDirectory: String = "") {
            if (context == null) return
            val intent = Intent()
            intent.setClass(context, AttendanceRecordActivity::class.java)
            intent.putExtra("json", secLevelDirectory)
            context.startActivity(intent)
        }
    }

    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        color: Long,
        text: String
    ): Calendar {
        // Builds one library Calendar that carries the day, its mark colour and its mark text;
        // setMouthInfo keys it by its toString().
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        // The Long colour is cut to its low 32 bits, which keep the full ARGB value.
        calendar.schemeColor = color.toInt()//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }
}
