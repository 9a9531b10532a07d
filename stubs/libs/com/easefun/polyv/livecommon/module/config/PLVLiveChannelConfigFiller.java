/*
 * Stand-in for the Polyv live-scenes SDK: the account the live rooms open with, set after a login.
 */
package com.easefun.polyv.livecommon.module.config;

import android.text.TextUtils;

public class PLVLiveChannelConfigFiller {
    private static String userId;
    private static String appId;
    private static String appSecret;

    public static void setupAccount(String userId, String appId, String appSecret) {
        PLVLiveChannelConfigFiller.userId = userId;
        PLVLiveChannelConfigFiller.appId = appId;
        PLVLiveChannelConfigFiller.appSecret = appSecret;
    }

    /** Whether an account is set (used by PLVLCCloudClassActivity before it opens a room). */
    public static boolean hasAccount() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
    }
}
