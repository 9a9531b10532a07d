/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): a task posted to a server's handler.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public interface ResultCallback<T extends STHandler> {
    void execute(T handler);
}
