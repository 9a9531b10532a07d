/*
 * Stand-in for the app's player module (polyv_video): the label over the player that shows the
 * volume while a drag changes it.
 */
package com.example.polyv_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PolyvPlayerVolumeView extends TextView {
    public PolyvPlayerVolumeView(Context context) {
        this(context, null);
    }

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /** Shows the volume (0-100) during the drag; hides at its end. */
    public void setViewVolumeValue(int value, boolean end) {
        setText("音量 " + value + "%");
        setVisibility(end ? GONE : VISIBLE);
    }
}
