/*
 * Draws the spanned text on a rounded-corner background, with its own background and text colors.
 * It reserves 60 px of width beyond the measured text and uses 40 of it as padding inside the
 * background.
 */
package com.syvavo.bjbus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 自定义样式，改变文本的背景色
 */
public class RoundBackGroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundBackGroundColorSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The extra 60 px covers 20 px of padding on each side of the text plus a 20 px gap after
        // the background. For text 100 px wide, 160 px is reserved.
        return (int) paint.measureText(text, start, end) + 60;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // 获得画笔的颜色
        int myColor = paint.getColor();
        paint.setColor(bgColor);
        // 利用画笔绘制文本背景色
        canvas.drawRoundRect(new RectF(x, top + 1, (int) paint.measureText(
                        text, start, end) + 40 + x, bottom - 1), 15, 15,
                paint);
        paint.setColor(textColor);
        // 利用画笔绘制文本
        canvas.drawText(text, start, end, x + 20, y, paint);
        // Restores the caller's color, since the same Paint is used for the rest of the line.
        paint.setColor(myColor);

    }
}
