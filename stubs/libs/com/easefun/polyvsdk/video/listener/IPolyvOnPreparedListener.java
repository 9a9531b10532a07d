/*
 * Stand-in for the Polyv VOD SDK: told when a video is loaded and its duration known.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener {
    void onPrepared();
}
