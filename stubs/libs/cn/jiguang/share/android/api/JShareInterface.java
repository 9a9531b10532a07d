/* Stand-in for the JShare SDK (cn.jiguang.share): a plain share service. There is no WeChat on
   this host: a share is taken as done and reported complete to its listener. */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/** Share set-up and the share call. */
public class JShareInterface {
    /** The action code of a share, as the listener receives it. */
    private static final int ACTION_SHARE = 9;

    /** Extra logging in the real SDK; nothing is logged here. */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, PlatformConfig config) {
    }

    /** Reports the share complete to listener, on the main thread, after this call returns. */
    public static void share(final String platform, ShareParams params, final PlatActionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new Platform(), ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
