/*
 * Stand-in for the Polyv VOD SDK: told when a video can't be played; returns whether
 * the listener handled it.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.video.PolyvPlayErrorReason;

public interface IPolyvOnVideoPlayErrorListener2 {
    boolean onVideoPlayError(@PolyvPlayErrorReason.PlayErrorReason int errorReason);
}
