/*
 * Stand-in for the Polyv live-scenes SDK: signs a viewer in to a live channel or to one of its
 * recordings.
 */
package com.easefun.polyv.livescenes.feature.login;

public interface IPLVSceneLoginManager {
    interface OnLoginListener<T> {
        void onLoginSuccess(T result);

        void onLoginFailed(String msg, Throwable throwable);
    }

    void loginLive(String appId, String appSecret, String userId, String channelId,
                   OnLoginListener<PolyvLiveLoginResult> listener);

    void loginPlayback(String appId, String appSecret, String userId, String channelId, String vid,
                       OnLoginListener<PolyvPlaybackLoginResult> listener);

    /** Drops the logins still under way: their listeners are not told. */
    void destroy();
}
