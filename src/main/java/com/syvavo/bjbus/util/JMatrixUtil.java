/*
 * Computes the screen rectangle covered by the image an ImageView actually draws. It reads the
 * view's visible rect on screen, then shifts and resizes it with the translation and scale from
 * the view's image matrix.
 */
package com.syvavo.bjbus.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class JMatrixUtil {

    /**
     * 获取imageview中实际显示的图片的大小
     */
    public static Rect getDrawableBoundsInView(ImageView imageView) {
        // Returns null when there is no view or no drawable, so callers must check for null before
        // using the rect.
        if(imageView == null || imageView.getDrawable() == null) {
            return null;
        }

        Rect ret = new Rect();

        //Drawable对象
        Drawable drawable = imageView.getDrawable();

        //ImageView在屏幕上的可见区域
        imageView.getGlobalVisibleRect(ret);

        //Drawable原始的边界
        Rect drawableBounds = drawable.getBounds();

        //获取ImageView的显示矩阵
        Matrix matrix = imageView.getImageMatrix();
        // If the matrix is null the array stays all zeros, so both scales become 0 and fall back
        // to 1 below.
        float[] values = new float[9];
        if (matrix != null) {
            matrix.getValues(values);
        }

        float scaleX = values[0];
        float scaleY = values[4];
        // Translations are cut to whole pixels before use, so fractional offsets are dropped.
        int translateX = (int)values[2];
        int translateY = (int)values[5];

        int drawableWidth = drawableBounds.width();
        int drawableHeight = drawableBounds.height();

       //因为drawable的宽高没有进行矩阵变换，需要重新计算宽高
        ret.left += translateX;
        ret.top += translateY;


        // Example: visible rect starting at (0,100), translate (10,20), drawable 200x100, scale
        // 0.5 gives left 10, top 120, right 110, bottom 170.
        ret.right = (int)(ret.left + drawableWidth * (scaleX==0?1:scaleX));
        ret.bottom = (int)(ret.top + drawableHeight * (scaleY==0?1:scaleY));

        return ret;
    }
}
