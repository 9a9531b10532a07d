/*
 * Stand-in for the app's player module (polyv_video): the view shown over the player before a
 * resource plays (its cover, if any, and a start button).
 */
package com.example.polyv_video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.polyv_video.R;

public class PolyvPlayerPreviewView extends FrameLayout {
    /** Told when the start button is tapped. */
    public interface Callback {
        void onClickStart();
    }

    private final ImageView cover;
    private Callback callback;

    public PolyvPlayerPreviewView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageView start = new ImageView(context);
        start.setImageResource(R.drawable.polyv_btn_play_port);
        start.setOnClickListener(v -> {
            if (callback != null) callback.onClickStart();
        });
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the start button for the video vid (there is no first frame to show without a decoder). */
    public void show(String vid) {
        cover.setImageDrawable(null);
        setVisibility(VISIBLE);
    }

    /** Shows the start button over the video resource's cover image. */
    public void showMp4Img(String coverUrl) {
        showCover(coverUrl);
    }

    /** Shows the start button over the audio resource's cover image. */
    public void showMp3Img(String coverUrl) {
        showCover(coverUrl);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void showCover(String coverUrl) {
        Glide.with(cover).load(coverUrl).into(cover);
        setVisibility(VISIBLE);
    }
}
