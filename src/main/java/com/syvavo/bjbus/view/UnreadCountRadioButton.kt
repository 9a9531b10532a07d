/*
 * setUnReadCount stores the count and redraws, and onDraw paints the normal button before drawing
 * the badge over it.
 */
package com.syvavo.bjbus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * A tab button with a red badge in its top right corner holding the unread count; no badge at 0.
 */
class UnreadCountRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatRadioButton(context, attrs) {
    private var count = 0
    private val badge = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val number = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 10 * resources.displayMetrics.density
    }

    fun setUnReadCount(count: Int) {
        this.count = count
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        // A circle of radius 8 dp centered one radius in from the top and right edges, so it
        // touches both; at a density of 2 the center is 16 px in.
        val radius = 8 * resources.displayMetrics.density
        val x = width - radius
        canvas.drawCircle(x, radius, radius, badge)
        // ascent is negative, so this baseline puts the middle of the text on the circle's center.
        // Counts above 99 show as 99+.
        canvas.drawText(if (count > 99) "99+" else "$count", x, radius - (number.ascent() + number.descent()) / 2, number)
    }
}
