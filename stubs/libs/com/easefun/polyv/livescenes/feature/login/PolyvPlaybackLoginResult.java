/*
 * Stand-in for the Polyv live-scenes SDK: the answer to a playback login.
 */
package com.easefun.polyv.livescenes.feature.login;

import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

public class PolyvPlaybackLoginResult {
    private final PolyvLiveChannelType channelType;

    public PolyvPlaybackLoginResult(PolyvLiveChannelType channelType) {
        this.channelType = channelType;
    }

    public PolyvLiveChannelType getChannelType() {
        return channelType;
    }
}
