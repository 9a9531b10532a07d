/*
 * Stand-in for the app's player module (polyv_video): the notice over the player when a video
 * can't be played, with a retry button.
 */
package com.example.polyv_video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPlayerPlayErrorView extends LinearLayout {
    /** Told when the retry button is tapped. */
    public interface IRetryPlayListener {
        void onClickRetry();
    }

    private final TextView message;
    private IRetryPlayListener retryPlayListener;

    public PolyvPlayerPlayErrorView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPlayErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        message = new TextView(context);
        TextView retry = new TextView(context);
        retry.setText("重试");
        retry.setOnClickListener(v -> {
            setVisibility(GONE);
            if (retryPlayListener != null) retryPlayListener.onClickRetry();
        });
        addView(message);
        addView(retry);
        setVisibility(GONE);
    }

    /** Shows the error's code (see PolyvPlayErrorReason). */
    public void show(int errorReason, PolyvVideoView videoView) {
        message.setText("视频无法播放（错误码 " + errorReason + "）");
        setVisibility(VISIBLE);
    }

    public void setRetryPlayListener(IRetryPlayListener listener) {
        retryPlayListener = listener;
    }
}
