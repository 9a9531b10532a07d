/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): the handler on the detector's thread.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.os.Handler;
import android.os.Looper;

public class InteractiveHandler<T> extends Handler implements STHandler {
    public final InteractiveDetector detector;

    public InteractiveHandler(Looper looper, InteractiveDetector detector) {
        super(looper);
        this.detector = detector;
    }
}
