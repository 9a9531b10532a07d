/* Stand-in for the JPush SDK (cn.jpush): push set-up. No push service is reachable from this
   host, so the set-up calls succeed and nothing arrives. */
package cn.jpush.android.api;

import android.content.Context;

/** Push set-up calls. */
public class JPushInterface {
    /** Extra logging in the real SDK; nothing is logged here. */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
