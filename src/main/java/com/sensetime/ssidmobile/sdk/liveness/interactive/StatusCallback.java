/*
 * A ResultCallback that holds one status code, set at construction and fixed afterwards.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public class StatusCallback implements ResultCallback {
    public final int status;
    public StatusCallback(InteractiveTaskServer server, int status) {
        this.status = status;
    }
    @Override
    public native void execute(STHandler handler);
}
