/*
 * Draws a dark overlay across the screen with one rounded-rectangle hole cut over targetView. On
 * every onDraw a screen-sized bitmap is refilled with the overlay color. The hole is then erased
 * with a CLEAR-mode paint, and the bitmap is drawn onto the view's canvas. Setting targetView or
 * radius updates the hole and redraws.
 */
package com.syvavo.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

/**
 * 指引背景蒙层View
 */
class GuideBgView : View {
    private val mPaint: Paint = Paint()
    private lateinit var mEraserCanvas: Canvas
    private lateinit var mEraserBitmap: Bitmap
    /**
     * The hole copies the target's parent-relative left, top, right and bottom as they are when it
     * is set, and later layout changes are not followed. A null target removes the hole and
     * returns before invalidate.
     */
    var targetView: View? = null
        set(value) {
            field = value
            if (value == null) {
                mRectF = null
                return
            }
            mRectF = RectF(
                value.left.toFloat(),
                value.top.toFloat(),
                value.right.toFloat(),
                value.bottom.toFloat()
            )
            invalidate()
        }
    var radius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    private var mRectF: RectF? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        mPaint.isDither = true
        mPaint.isAntiAlias = true
        mPaint.color = Color.WHITE
        // CLEAR mode makes the shape it draws into transparent pixels instead of painting a color.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
            dm
        )
        // Sized to the full real display regardless of the view's own size.
        mEraserBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888)
        mEraserCanvas = Canvas(mEraserBitmap)
        mEraserCanvas.drawColor(Color.parseColor("#CD000000"))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mEraserCanvas.drawColor(Color.parseColor("#CD000000"), PorterDuff.Mode.SRC)
        if (mRectF != null) {
            // The bitmap is refilled above, so only the current area is transparent.
            mEraserCanvas.drawRoundRect(mRectF!!, radius, radius, mPaint)
        }
        // The bitmap is drawn unscaled at the origin, so its pixels map one to one onto view
        // coordinates.
        canvas?.drawBitmap(mEraserBitmap, 0f, 0f, null)
    }
}
