/* Stand-in for the WheelView library (com.contrarywind.view): a vertical wheel of text items. */
package com.contrarywind.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A list of text items that the user drags up and down; it settles on the item nearest the
 * middle, which is drawn in the center color between two divider lines.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** FILL: the divider lines run the whole width of the wheel. */
    enum class DividerType { FILL }

    /** Told the index of the item the wheel settled on. */
    fun interface OnItemSelectedListener {
        fun onItemSelected(index: Int)
    }

    private var items: List<String> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var lineSpacingMultiplier = 1.6f
    private var textColorCenter = Color.BLACK
    private var visibleCount = 7
    private var dividerColor = Color.LTGRAY
    /** How far the wheel is turned, in pixels from the first item. */
    private var offset = 0f
    private var lastY = 0f
    private var listener: OnItemSelectedListener? = null

    /** The index of the item in the middle. */
    var currentItem: Int = 0
        private set
    /** The item last reported to the listener. */
    private var settledItem = 0

    private val itemHeight: Float get() = paint.textSize * lineSpacingMultiplier

    fun setItems(items: List<String>) {
        this.items = items
        currentItem = 0
        settledItem = 0
        offset = 0f
        requestLayout()
        invalidate()
    }

    /** In sp. */
    fun setTextSize(size: Int) {
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, size.toFloat(), resources.displayMetrics
        )
        requestLayout()
    }

    fun setLineSpacingMultiplier(multiplier: Float) {
        lineSpacingMultiplier = multiplier
        requestLayout()
    }

    fun setTextColorCenter(color: Int) {
        textColorCenter = color
        invalidate()
    }

    fun setItemsVisibleCount(count: Int) {
        visibleCount = count
        requestLayout()
    }

    fun setDividerColor(color: Int) {
        dividerColor = color
        invalidate()
    }

    fun setDividerType(type: DividerType) {
        invalidate()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (itemHeight * visibleCount).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val middle = height / 2f
        paint.color = dividerColor
        canvas.drawLine(0f, middle - itemHeight / 2, width.toFloat(), middle - itemHeight / 2, paint)
        canvas.drawLine(0f, middle + itemHeight / 2, width.toFloat(), middle + itemHeight / 2, paint)
        val baseline = (paint.descent() + paint.ascent()) / 2
        items.forEachIndexed { i, item ->
            val y = middle + i * itemHeight - offset
            if (y < -itemHeight || y > height + itemHeight) return@forEachIndexed
            paint.color = if (i == currentItem) textColorCenter else Color.GRAY
            canvas.drawText(item, width / 2f, y - baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                turnTo(offset + lastY - event.y)
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                performClick()
                settle()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun turnTo(newOffset: Float) {
        offset = newOffset.coerceIn(0f, maxOf(0f, (items.size - 1) * itemHeight))
        currentItem = Math.round(offset / itemHeight)
        invalidate()
    }

    /** Lines the nearest item up with the middle and reports it if it changed. */
    private fun settle() {
        turnTo(currentItem * itemHeight)
        if (currentItem != settledItem) {
            settledItem = currentItem
            listener?.onItemSelected(currentItem)
        }
    }
}
