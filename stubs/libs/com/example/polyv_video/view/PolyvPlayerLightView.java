/*
 * Stand-in for the app's player module (polyv_video): the label over the player that shows the
 * brightness while a drag changes it.
 */
package com.example.polyv_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PolyvPlayerLightView extends TextView {
    public PolyvPlayerLightView(Context context) {
        this(context, null);
    }

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /** Shows the brightness (0-100) during the drag; hides at its end. */
    public void setViewLightValue(int value, boolean end) {
        setText("亮度 " + value + "%");
        setVisibility(end ? GONE : VISIBLE);
    }
}
