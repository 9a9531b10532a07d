/*
 * Stand-in for the Polyv VOD SDK: told of an upward drag on the right half of the player; isFinishTouch is true
 * on the call that ends the touch.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {
    void callback(boolean start, boolean isFinishTouch);
}
