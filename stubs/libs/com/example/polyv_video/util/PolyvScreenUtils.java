/*
 * Stand-in for the app's player module (polyv_video): screen helpers for the player.
 */
package com.example.polyv_video.util;

import android.app.Activity;

public class PolyvScreenUtils {
    /** The player's height in small-screen mode: 16:9 of the screen's width, in px. */
    public static int generateHeight16_9(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }

    /**
     * Removes the task of the activity named className when it stops while it was in a
     * picture-in-picture window, that is when that window was closed.
     */
    public static void removePIPSingleInstanceTask(Activity activity, String className, boolean inPip) {
        if (inPip && activity.getClass().getName().equals(className)) {
            activity.finishAndRemoveTask();
        }
    }
}
