/*
 * Stand-in for the Polyv VOD SDK: the player as a media controller sees it.
 */
package com.easefun.polyvsdk.video;

public interface IPolyvVideoView {
    boolean isPlaying();

    void start();

    void pause();

    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();
}
