/*
 * Stand-in for the Polyv VOD SDK: a media controller, handed the player it controls by
 * PolyvVideoView.setMediaController.
 */
package com.easefun.polyvsdk.video;

public interface IPolyvMediaController {
    void setMediaPlayer(IPolyvVideoView player);
}
