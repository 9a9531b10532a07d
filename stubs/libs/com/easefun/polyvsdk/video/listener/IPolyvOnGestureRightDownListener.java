/*
 * Stand-in for the Polyv VOD SDK: told of a downward drag on the right half of the player; isFinishTouch is true
 * on the call that ends the touch.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {
    void callback(boolean start, boolean isFinishTouch);
}
