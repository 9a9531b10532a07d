/*
 * Stand-in for the app's player module (polyv_video): the box over the player that shows where a
 * sideways drag will seek to.
 */
package com.example.polyv_video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

public class PolyvPlayerProgressView extends LinearLayout {
    private final TextView label;
    private final ProgressBar bar;

    public PolyvPlayerProgressView(Context context) {
        this(context, null);
    }

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(label);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** The video's duration (ms), the bar's end. */
    public void setViewMaxValue(int max) {
        bar.setMax(max);
    }

    public void resetMaxValue() {
        bar.setMax(0);
    }

    /** Shows the drag's target (ms) during the drag; hides at its end. */
    public void setViewProgressValue(int position, int duration, boolean end, boolean forward) {
        int target = Math.max(0, position);
        label.setText((forward ? "快进 " : "快退 ") + time(target) + " / " + time(duration));
        bar.setProgress(target);
        setVisibility(end ? GONE : VISIBLE);
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
