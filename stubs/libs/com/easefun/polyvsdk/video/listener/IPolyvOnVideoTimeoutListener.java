/*
 * Stand-in for the Polyv VOD SDK: told when loading or buffering takes too long.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoTimeoutListener {
    void onTimeout(int type, int seconds);
}
