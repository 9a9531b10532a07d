/*
 * A bold text view that paints a flat colored bar behind the lower part of its text. onDraw fills
 * that rectangle with the shared paint first and then lets the text view draw, so the text sits on
 * top of the bar. setBgColor swaps the bar color, taking an #AARRGGBB string, and redraws.
 */
package com.syvavo.bjbus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.syvavo.core.utils.dp2px
import com.syvavo.core.utils.dp2pxF

class ClassTitleView : AppCompatTextView {
    private val paint= Paint()
    private var corlor = "#33F83886"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    init {
        setTextColor(Color.parseColor("#FF141418"))
        textSize=23F
        paint.color= Color.parseColor(corlor)
        paint.textSize=dp2pxF(23F)
        typeface=Typeface.defaultFromStyle(Typeface.BOLD)
    }

    fun setBgColor(c:String){
        corlor=c
        paint.color= Color.parseColor(corlor)
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            val rect= Rect()
            rect.left=(-2F).dp2px()
            // The bar spans half the measured width plus 10 px, so a 400 px wide view gives right
            // = 210 px, while left starts 2 dp outside the view and the bar runs from 20 dp to 28
            // dp down.
            rect.right=measuredWidth/2+10
            rect.top=20F.dp2px()
            rect.bottom=28F.dp2px()
            drawRect(rect, paint)
        }
        super.onDraw(canvas)
    }
}
