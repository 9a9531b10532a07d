/* Stand-in for the JShare SDK (cn.jiguang.share): the outcome of a share. */
package cn.jiguang.share.android.api;

import java.util.HashMap;

/** Told how a share ended. */
public interface PlatActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
