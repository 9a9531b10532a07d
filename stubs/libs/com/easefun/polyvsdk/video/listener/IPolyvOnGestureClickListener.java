/*
 * Stand-in for the Polyv VOD SDK: told of a tap on the player; isFinishTouch is true
 * on the call that ends the touch.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {
    void callback(boolean start, boolean isFinishTouch);
}
