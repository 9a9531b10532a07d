/* Stand-in for the JCore SDK (cn.jiguang.api.utils): the auto-wakeup switch. */
package cn.jiguang.api.utils;

import android.content.Context;

/** Whether the push SDK may wake the app; nothing here wakes it, so either answer holds. */
public class JCollectionAuth {
    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
