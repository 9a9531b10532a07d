/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): the receiver of the SDK's log lines.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public interface OnLogsCallback {
}
