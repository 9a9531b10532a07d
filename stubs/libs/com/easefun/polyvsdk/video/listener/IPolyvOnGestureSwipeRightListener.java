/*
 * Stand-in for the Polyv VOD SDK: told of a sideways drag forward over the player,
 * one second a step; isFinishTouch is true on the call that ends the touch.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeRightListener {
    void callback(boolean start, int seconds, boolean isFinishTouch);
}
