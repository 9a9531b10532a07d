/* Stand-in for the CalendarView library (com.haibin.calendarview): a month grid that marks days,
   selects a day on touch and reports the month it moves to. */
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows one month as a grid of weeks (Sunday first) under a row of weekday names. Days marked
 * through [setSchemeDate] are drawn on their color with their text; the selected day is ringed;
 * days outside [setRange] are grey and can't be selected.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    fun interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int)
    }

    interface OnCalendarSelectListener {
        fun onCalendarOutOfRange(calendar: Calendar?)
        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    private var year = today(java.util.Calendar.YEAR)
    private var month = today(java.util.Calendar.MONTH) + 1
    /** The month last reported to the month listener, as yyyyMM; 0 before the first. */
    private var reportedMonth = 0
    private var minKey = 0
    private var maxKey = Int.MAX_VALUE
    private var selected: Calendar? = null
    private var schemes: Map<String, Calendar> = emptyMap()
    private var monthChangeListener: OnMonthChangeListener? = null
    private var selectListener: OnCalendarSelectListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    val curYear: Int get() = today(java.util.Calendar.YEAR)
    val curMonth: Int get() = today(java.util.Calendar.MONTH) + 1
    val curDay: Int get() = today(java.util.Calendar.DAY_OF_MONTH)

    /** Only the days from the first date to the second, both included, can be selected. */
    fun setRange(minYear: Int, minMonth: Int, minDay: Int, maxYear: Int, maxMonth: Int, maxDay: Int) {
        minKey = key(minYear, minMonth, minDay)
        maxKey = key(maxYear, maxMonth, maxDay)
        invalidate()
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener) {
        monthChangeListener = listener
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener) {
        selectListener = listener
    }

    /** Moves to the month before, unless it lies wholly before the range. */
    fun scrollToPre() {
        val (y, m) = if (month == 1) year - 1 to 12 else year to month - 1
        if (key(y, m, 31) >= minKey) showMonth(y, m)
    }

    /** Moves to the month after, unless it lies wholly after the range. */
    fun scrollToNext() {
        val (y, m) = if (month == 12) year + 1 to 1 else year to month + 1
        if (key(y, m, 1) <= maxKey) showMonth(y, m)
    }

    /** Shows the month of the given day and selects that day (not as a click). */
    fun scrollToCalendar(year: Int, month: Int, day: Int) {
        showMonth(year, month)
        val calendar = calendar(year, month, day)
        selected = calendar
        invalidate()
        selectListener?.onCalendarSelect(calendar, false)
    }

    /** Marks the days of the map's values, replacing the earlier marks. */
    fun setSchemeDate(map: Map<String, Calendar>) {
        schemes = map.values.associateBy { it.toString() }
        invalidate()
    }

    private fun showMonth(year: Int, month: Int) {
        this.year = year
        this.month = month
        invalidate()
        if (year * 100 + month != reportedMonth) {
            reportedMonth = year * 100 + month
            monthChangeListener?.onMonthChange(year, month)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = width / 7f
        val cellHeight = height / 7f
        paint.textSize = cellHeight / 3
        paint.color = Color.GRAY
        WEEKDAYS.forEachIndexed { i, name ->
            canvas.drawText(name, cellWidth * (i + 0.5f), cellHeight * 0.6f, paint)
        }
        for (day in 1..daysInMonth()) {
            val cell = firstWeekday() + day - 1
            val x = cellWidth * (cell % 7 + 0.5f)
            val y = cellHeight * (cell / 7 + 1.5f)
            val radius = minOf(cellWidth, cellHeight) * 0.45f
            val text = calendar(year, month, day).toString()
            val scheme = schemes[text]
            if (scheme != null) {
                paint.style = Paint.Style.FILL
                paint.color = scheme.schemeColor
                canvas.drawCircle(x, y, radius, paint)
            }
            if (selected?.toString() == text) {
                paint.style = Paint.Style.STROKE
                paint.color = Color.BLUE
                canvas.drawCircle(x, y, radius, paint)
            }
            paint.style = Paint.Style.FILL
            paint.color = if (inRange(day)) Color.BLACK else Color.LTGRAY
            canvas.drawText(day.toString(), x, y, paint)
            scheme?.scheme?.let { canvas.drawText(it, x, y + paint.textSize, paint) }
        }
    }

    /** A touch on a day selects it, or reports it as out of range. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val row = (event.y / (height / 7f)).toInt() - 1
            val column = (event.x / (width / 7f)).toInt()
            val day = row * 7 + column - firstWeekday() + 1
            if (row >= 0 && column in 0..6 && day in 1..daysInMonth()) {
                performClick()
                val calendar = calendar(year, month, day)
                if (inRange(day)) {
                    selected = calendar
                    invalidate()
                    selectListener?.onCalendarSelect(calendar, true)
                } else {
                    selectListener?.onCalendarOutOfRange(calendar)
                }
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun inRange(day: Int) = key(year, month, day) in minKey..maxKey

    /** The weekday of the month's first day, 0 for Sunday. */
    private fun firstWeekday(): Int =
        monthStart()[java.util.Calendar.DAY_OF_WEEK] - java.util.Calendar.SUNDAY

    private fun daysInMonth(): Int = monthStart().getActualMaximum(java.util.Calendar.DAY_OF_MONTH)

    private fun monthStart(): java.util.Calendar =
        java.util.Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }

    private companion object {
        val WEEKDAYS = listOf("日", "一", "二", "三", "四", "五", "六")

        fun today(field: Int) = java.util.Calendar.getInstance()[field]

        fun key(year: Int, month: Int, day: Int) = (year * 100 + month) * 100 + day

        fun calendar(year: Int, month: Int, day: Int) = Calendar().also {
            it.year = year
            it.month = month
            it.day = day
        }
    }
}
