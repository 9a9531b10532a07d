/*
 * A ViewPager whose swiping stays disabled until isScroll is set to true.
 */
package com.syvavo.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {
    var isScroll = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    /**
     * While isScroll is false, the && short-circuits before the superclass, so touches are neither
     * intercepted nor consumed.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return isScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return isScroll && super.onTouchEvent(ev)
    }
}
