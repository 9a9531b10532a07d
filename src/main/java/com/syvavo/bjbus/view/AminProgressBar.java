/*
 * Draws a horizontal progress bar whose filled part carries slanted stripes sliding to the right.
 * Each dispatchDraw builds a bitmap as wide as the current progress, fills a rounded bar into it,
 * then draws the stripes with SRC_IN so they only land on that bar, and blits the bitmap onto the
 * view. Stripe anchors are created on the first draw after a size change, which also posts run()
 * after one second; run() then shifts them every animation frame and invalidates. onDraw adds a
 * background track in square mode only, and the shared paint is changed and restored around each
 * drawing step.
 */
package com.syvavo.bjbus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 带滑动条纹的进度条
 */
public class AminProgressBar extends View implements Runnable{
    /**
     * View的高度
     */
    private int mHeight;
    /**
     * View的宽度
     */
    private int mWidth;
    /**
     * 宽度内边距
     */
    private final float borderSize = 14;
    /**
     * 内边距方块尺寸
     */
    private final int mBoxPadding = 10;
    /**
     * 格子的大小
     */
    private final int mBoxSize = 10;

    /**
     * 总进度
     */
    private final int MAX_PROGRESS = 100;
    /**
     * 当前进度
     */
    private int mProgress = 1;


    public AminProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCanvas();
    }

    public AminProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AminProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Top-left x of each stripe; filled lazily in dispatchDraw, emptied on resize, and moved in
     * place by run().
     */
    private final List<Point> rectPoints = Collections.synchronizedList(new ArrayList<>());

    private Paint paint;
    private Xfermode xfermode;
    private Bitmap progressBitmap;
    private float itemHeight;

    /**
     * 初始化画笔工具
     */
    private void initCanvas() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        paint.setStrokeMiter(0);
        paint.setDither(true);
        paint.setAntiAlias(true); //抗锯齿
        paint.setColor(0xFF00F2FF);
        paint.setStrokeWidth(borderSize);
        paint.setStyle(Paint.Style.STROKE); // 设置paint 格式, 线段
        paint.setStrokeCap(Paint.Cap.ROUND);//画出来的点为圆形
        paint.setFilterBitmap(true);
        // SRC_IN keeps stripe pixels only where the bitmap already holds the filled bar.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        setBackgroundColor(0x00000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        if (modeW == MeasureSpec.EXACTLY) {
            mWidth = sizeW;
        } else {
            // Without an exact size the view wants 380 plus horizontal padding, capped by the
            // parent in AT_MOST mode, e.g. AT_MOST 300 gives 300; height likewise wants 50 plus
            // vertical padding.
            int desiceW = 380 + getPaddingLeft() + getPaddingRight();
            mWidth = modeW == MeasureSpec.AT_MOST ? Math.min(desiceW, sizeW) : desiceW;
        }

        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        if (modeH == MeasureSpec.EXACTLY) {
            mHeight = sizeH;
        } else {
            int desiceH = 25 + 25 + getPaddingTop() + getPaddingBottom();
            mHeight = modeH == MeasureSpec.AT_MOST ? Math.min(desiceH, sizeH) : desiceH;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    private RectF rect;

    private static final int MODE_TYPE_ROUND = 1;
    private static final int MODE_TYPE_SQUARE = 2;

    private int MODE = 1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built once on first draw with the 14 px inset and reused afterwards.
        if (this.rect == null)
            this.rect = new RectF(14, 14, getWidth() - 14, getHeight() - 14);
        // The default MODE is round, so this track is only drawn after setMODE(2).
        if (MODE == MODE_TYPE_SQUARE) {
            //最底层的框框颜色
            int paintColor = paint.getColor();
            paint.setColor(0xFF4A37BB);
            //记下当前画笔的样式
            Paint.Style stylePrv = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
            //恢复之前的样式
            paint.setStyle(stylePrv);
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
            //恢复最先的笔的颜色
            paint.setColor(paintColor);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (rectPoints != null) {
            rectPoints.clear();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Bitmap width is the progress share of the view, e.g. width 400 at progress 25 gives 100;
        // 0 is raised to 1 because a bitmap needs a positive width.
        int progressWidth = (int) (getWidth() * mProgress * 1.0f / MAX_PROGRESS);
        if (progressWidth == 0) progressWidth = 1;
        progressBitmap = Bitmap.createBitmap(progressWidth, getHeight(), Bitmap.Config.ARGB_8888);
        Canvas progressCanvas = new Canvas(progressBitmap);
        progressCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint.Style stylePrv = paint.getStyle();
        int paintColore = paint.getColor();
        paint.setColor(0xFF67EFFB);
        paint.setStyle(Paint.Style.FILL);
        //方形和圆形两种风格，所以这里要分两种情况画
        RectF rectF = null;

        // r is half the height left after the inset and a is the bar bottom, e.g. height 50 gives
        // r 18 and a 36.
        int r = (int) ((getHeight() - 14) / 2.0F);

        int a = (int) (getHeight() - 14);

        if (MODE == MODE_TYPE_SQUARE) {
            //方形就永远画一个完整的方形
            rectF = new RectF(14, 14, getWidth() - 14, a);
        } else {
            // While the bar is narrower than one full circle, the radius shrinks to half the width
            // and the bar height b to twice that radius, centered by t, e.g. a 36 with width 10
            // gives r 5, b 10, t 13.
            if (progressWidth < (r * 2)) {
                //进度条之前的动画，让半径随着宽度而预加载
                //而不是突然半径就极速变大
                //所以对r需要进行转化
                //直接让半径取其实宽度的一半，这样r就永远不会大于width
                r = progressWidth / 2;
                //这种情况下的差值动画是这样的，a永远大于等于b
                int b = a;
                if (a / 2 > r) {
                    b = r * 2;
                }
                int t = (a - b) / 2;
                int s = progressWidth;
                if (s < 28.0F) {
                    s = 28;
                }
                //让进度条至少有28的宽度
                rectF = new RectF(14, 14 + t, s - 14 , t + b);
            } else {
                // Wide enough for full rounded ends, so the bar spans from the inset to 14 short
                // of the progress edge.
                rectF = new RectF(14, 14, progressWidth - 14, a);
            }
        }
        progressCanvas.drawRoundRect(rectF, r, r, paint);
        //将画笔的Xfermode设置为SRC_IN
        paint.setXfermode(xfermode);
        //滑动条纹画笔的颜色
        paint.setColor(0xFF138FF5);
        //初始化条纹的起点
        if (rectPoints.isEmpty()) {
            // Enough anchors 20 px apart to cover the inner width plus spare, e.g. width 400 gives
            // ceil(372 / 20) + 1 = 20, so the loop adds 21 points at x 0 to 400.
            int m = (int) Math.ceil((getWidth() - 28.0F) * 1.0f / 20) + 1;
            for (int n = 0; n <= m; n++) {
                //原点为(n * 20, 0)
                rectPoints.add(new Point((n * 20), 0));
            }
            //延迟开始移动
            startMoving();
        }
        //遍历点们
        for (Point point : rectPoints) {
            Path path = new Path();
            path.moveTo(point.x, 7);
            //条纹的高度
            itemHeight = progressCanvas.getHeight() - 7;
            //利用tan公式求出每一个x的值
            path.lineTo((float) (point.x - itemHeight / Math.tan(Math.toRadians(60.0d))), itemHeight);
            path.lineTo((float) (point.x - itemHeight / Math.tan(Math.toRadians(60.0d)) + 10.0d), progressCanvas.getHeight() - 7);
            path.lineTo(point.x + 10, 7);
            //闭合区域
            path.close();
            //绘线
            progressCanvas.drawPath(path, paint);
        }
        // 恢复到最开始的颜色，否则进度的颜色会被改掉
        paint.setColor(paintColore);
        // 将dst的paint设置为null，否则会对进度条进行干扰
        paint.setXfermode(null);
        // 恢复之前的paint样式，否则背景会跟着变
        paint.setStyle(stylePrv);
        //整个View的进度条颜色
        paint.setColor(paintColore);
        // 绘制progress的Bitmap，此时画笔为之前的画笔，所以之前的设置保持不变
        canvas.drawBitmap(progressBitmap, 0, 0, paint);
        // 释放资源
        progressBitmap.recycle();
    }
    /**
     * 开始移动前的延迟时间，1秒
     */
    private static final long SPACE_TIME = 1000;

    /**
     * 延迟开始移动
     */
    private void startMoving() {
        postDelayed(this, SPACE_TIME);
    }

    @Override
    public void run() {
        for (Point point : rectPoints) {
            // A stripe wraps once its bottom-left corner passes the right edge; it is placed 20 px
            // (10 + mBoxPadding) left of the leftmost anchor, e.g. leftmost -6 gives -26, keeping
            // the 20 px spacing.
            if (point.x - itemHeight / Math.tan(Math.toRadians(60)) > getWidth()) {
                //移出右侧的点移到最左边的点左侧20处
                int max = rectPoints.get(0).x;
                for (int i = 1; i < rectPoints.size(); i++) {
                    max = Math.min(max, rectPoints.get(i).x);
                }
                point.x = max - 10 - mBoxPadding;
            } else {
                //点们右移2
                point.x += 2;
            }
        }
        invalidate();
        // Reschedules itself every frame, so once started the stripes keep moving 2 px per frame.
        postOnAnimation(this);
    }
    /*
      * 设置当前进度
     */
    public void setProgress(int progress) {
        // No clamp is applied.
        mProgress = progress;
        // The redraw rebuilds the progress bitmap at the new width.
        invalidate();
    }

    public void setMODE(int MODE) {
        // Takes effect on the next draw, since no invalidate is requested here; 2 selects the
        // square style.
        this.MODE = MODE;
    }

}
