/*
 * setFaces replaces the rectangles and asks for a redraw. onDraw strokes each one as given, so
 * they must already be in this view's pixel coordinates.
 */
package com.syvavo.bjbus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Draws a frame around each face the camera found.
 */
class FaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var faces: List<RectF> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setFaces(faces: ArrayList<RectF>) {
        // The list itself is kept, so later changes to it show on the next draw.
        this.faces = faces
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        faces.forEach { canvas.drawRect(it, paint) }
    }
}
