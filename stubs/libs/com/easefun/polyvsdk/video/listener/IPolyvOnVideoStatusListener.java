/*
 * Stand-in for the Polyv VOD SDK: told of the status of fetching a video's details.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoStatusListener {
    void onStatus(int status);
}
