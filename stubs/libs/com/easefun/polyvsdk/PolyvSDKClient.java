/*
 * Stand-in for the Polyv VOD SDK: the client that holds the account the player plays with, the
 * application context, and the store of per-video progress.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.text.TextUtils;

public class PolyvSDKClient {
    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();
    private static Context applicationContext;

    private final PolyvVideoProgressService videoProgressService = new PolyvVideoProgressService();
    private String userId;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    /** The context handed to initSetting; null before it. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Sets the account. Only the user id is kept: the key and tokens sign requests to the video
     * service, which this stand-in never reaches.
     */
    public void settingsWithUserid(String userId, String secretKey, String readToken, String writeToken) {
        this.userId = userId;
    }

    public void initSetting(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** True once an account and a context are set; the player plays nothing before (used by PolyvVideoView). */
    public boolean isConfigured() {
        return !TextUtils.isEmpty(userId) && applicationContext != null;
    }

    public PolyvVideoProgressService getVideoProgressService() {
        return videoProgressService;
    }
}
