/*
 * Stand-in for the utilities bundled with the Polyv SDKs: starts an activity from the application
 * (so in a new task).
 */
package com.plv.thirdpart.blankj.utilcode.util;

import android.content.Intent;

public class ActivityUtils {
    public static void startActivity(Intent intent) {
        AppContext.get().startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
