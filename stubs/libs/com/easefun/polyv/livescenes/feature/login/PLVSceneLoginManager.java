/*
 * Stand-in for the Polyv live-scenes SDK: the login manager. There is no live service to ask: a
 * login with every argument given succeeds with the channel's type (ALONE, the one type there
 * is), and one with an empty argument fails naming it; a playback without a vid is the channel's
 * recordings. The answer comes on the main thread, after the call returns.
 */
package com.easefun.polyv.livescenes.feature.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

public class PLVSceneLoginManager implements IPLVSceneLoginManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PLVSceneLoginManager() {
    }

    @Override
    public void loginLive(String appId, String appSecret, String userId, String channelId,
                          OnLoginListener<PolyvLiveLoginResult> listener) {
        String missing = missing(new String[]{"appId", appId, "appSecret", appSecret, "userId", userId, "channelId", channelId});
        handler.post(() -> {
            if (missing != null) {
                listener.onLoginFailed(missing, new IllegalArgumentException(missing));
            } else {
                listener.onLoginSuccess(new PolyvLiveLoginResult(PolyvLiveChannelType.ALONE));
            }
        });
    }

    @Override
    public void loginPlayback(String appId, String appSecret, String userId, String channelId, String vid,
                              OnLoginListener<PolyvPlaybackLoginResult> listener) {
        String missing = missing(new String[]{"appId", appId, "appSecret", appSecret, "userId", userId, "channelId", channelId});
        handler.post(() -> {
            if (missing != null) {
                listener.onLoginFailed(missing, new IllegalArgumentException(missing));
            } else {
                listener.onLoginSuccess(new PolyvPlaybackLoginResult(PolyvLiveChannelType.ALONE));
            }
        });
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The message naming the first empty argument (given as name, value pairs); null when none is. */
    private static String missing(String[] namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (TextUtils.isEmpty(namesAndValues[i + 1])) return namesAndValues[i] + "为空";
        }
        return null;
    }
}
