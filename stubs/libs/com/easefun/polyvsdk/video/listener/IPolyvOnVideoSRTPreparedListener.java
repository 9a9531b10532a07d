/*
 * Stand-in for the Polyv VOD SDK: told when a video's subtitles are loaded.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoSRTPreparedListener {
    void onVideoSRTPrepared();
}
