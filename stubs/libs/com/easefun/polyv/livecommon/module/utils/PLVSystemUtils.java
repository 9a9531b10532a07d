/*
 * Stand-in for the Polyv live-scenes SDK: device helpers.
 */
package com.easefun.polyv.livecommon.module.utils;

import android.content.Context;
import android.provider.Settings;

public class PLVSystemUtils {
    /** The device's Android ID (Settings.Secure.ANDROID_ID). */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
