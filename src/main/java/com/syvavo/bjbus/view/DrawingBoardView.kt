/*
 * Keeps every stroke in one Path. onTouchEvent extends it and invalidates, and onDraw and save
 * draw that same path with the same paint, while clean empties it.
 */
package com.syvavo.bjbus.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A signature pad: the finger draws black strokes; text turns true once anything is drawn, and
 * save gives the drawing on white.
 */
class DrawingBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Set by any move or lift, so a tap without movement also counts as drawn; only clean resets
     * it.
     */
    var text = false
        private set

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Each finger-down starts a new subpath, so separate strokes are not joined by a line.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                text = true
            }
        }
        invalidate()
        // Consuming the down event keeps the move and up events coming.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    fun clean() {
        path.reset()
        text = false
        invalidate()
    }

    fun save(): Bitmap? {
        // Before layout the size is 0 and no bitmap can be made.
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Fills with white first, since the view draws its strokes on a clear background.
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        return bitmap
    }
}
