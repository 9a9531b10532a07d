/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): the licence launch.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.content.Context;

public final class Launcher {
    private Launcher() {
    }

    public static void launch(Context context, String license) {
    }
}
