/*
 * Stand-in for the Polyv VOD SDK: told of a sideways drag back over the player,
 * one second a step; isFinishTouch is true on the call that ends the touch.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeLeftListener {
    void callback(boolean start, int seconds, boolean isFinishTouch);
}
