/*
 * Stand-in for the Polyv live-scenes SDK: the kinds of live room, and the channel types each can
 * show.
 */
package com.easefun.polyv.livecommon.module.config;

import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

public enum PLVLiveScene {
    CLOUDCLASS,
    ECOMMERCE;

    public static boolean isCloudClassSceneSupportType(PolyvLiveChannelType channelType) {
        return channelType == PolyvLiveChannelType.ALONE;
    }

    public static boolean isLiveEcommerceSceneSupportType(PolyvLiveChannelType channelType) {
        return channelType == PolyvLiveChannelType.ALONE;
    }
}
