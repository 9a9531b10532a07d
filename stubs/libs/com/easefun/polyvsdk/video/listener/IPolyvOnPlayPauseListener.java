/*
 * Stand-in for the Polyv VOD SDK: told when playback pauses, starts and reaches the end.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPlayPauseListener {
    void onPause();

    void onPlay();

    void onCompletion();
}
