/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): the listener of a liveness run.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public interface OnInteractiveLivenessListener {
}
