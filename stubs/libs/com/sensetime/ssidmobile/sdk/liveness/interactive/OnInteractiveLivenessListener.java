/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): the listener of a liveness run.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.InteractiveResult;

public interface OnInteractiveLivenessListener {
    /** The run took a live face: its image and where the face is in it. */
    void onSuccess(InteractiveResult result);

    /** The run stopped without a face (a timeout, for one), with the SDK's code. */
    void onError(int code, String message);
}
