/*
 * A ViewPager whose touch dispatch catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException and reports the event as unhandled, so neither propagates.
 */
package com.syvavo.bjbus.ui.homework.third.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager 捕获触摸分发中的异常，避免崩溃
 * 
 */
public class GFViewPager extends ViewPager {

	public GFViewPager(Context context) {
		super(context);
	}

	public GFViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false marks the event as not consumed by this pager.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}catch (ArrayIndexOutOfBoundsException e2){
			return false;
		}
		
	}
}
