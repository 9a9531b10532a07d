/*
 * A TextureView that, once given an aspect ratio, shrinks one measured side so it keeps that ratio
 * inside the offered space; while either ratio value is 0 it takes the whole offered size.
 */
package com.syvavo.bjbus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public void setAspectRatio(int witdh,int height){
        // Zero is allowed and disables the ratio; requestLayout makes onMeasure run again with the
        // new values.
        if (witdh < 0 || height < 0){
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = witdh;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatioWidth == 0 || mRatioHeight == 0){
            setMeasuredDimension(width, height);
        } else {
            // Integer math, e.g. ratio 4:3 offered 1080x1920 gives 1080x810, while offered
            // 1920x1080 gives 1440x1080.
            if (width < height * mRatioWidth/mRatioHeight){
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }
}
