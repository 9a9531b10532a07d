/*
 * Stand-in for the Polyv VOD SDK: the base of PolyvVideoView that holds the listeners it tells.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;

public class PolyvVideoViewListenerEvent extends FrameLayout {
    protected IPolyvOnPreparedListener onPreparedListener;
    protected IPolyvOnPlayPauseListener onPlayPauseListener;
    protected IPolyvOnVideoPlayErrorListener2 onVideoPlayErrorListener;
    protected IPolyvOnGestureClickListener onGestureClickListener;
    protected IPolyvOnGestureDoubleClickListener onGestureDoubleClickListener;
    protected IPolyvOnGestureLeftUpListener onGestureLeftUpListener;
    protected IPolyvOnGestureLeftDownListener onGestureLeftDownListener;
    protected IPolyvOnGestureRightUpListener onGestureRightUpListener;
    protected IPolyvOnGestureRightDownListener onGestureRightDownListener;
    protected IPolyvOnGestureSwipeLeftListener onGestureSwipeLeftListener;
    protected IPolyvOnGestureSwipeRightListener onGestureSwipeRightListener;

    public PolyvVideoViewListenerEvent(Context context) {
        super(context);
    }

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener l) {
        onPlayPauseListener = l;
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 l) {
        onVideoPlayErrorListener = l;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener l) {
        onGestureClickListener = l;
    }

    public void setOnGestureDoubleClickListener(IPolyvOnGestureDoubleClickListener l) {
        onGestureDoubleClickListener = l;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener l) {
        onGestureLeftUpListener = l;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener l) {
        onGestureLeftDownListener = l;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener l) {
        onGestureRightUpListener = l;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener l) {
        onGestureRightDownListener = l;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener l) {
        onGestureSwipeLeftListener = l;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener l) {
        onGestureSwipeRightListener = l;
    }
}
