/*
 * A Runnable that captures one Location and the server it belongs to, both final, so each instance
 * carries a single fixed location.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.Location;

public class LocationTask implements Runnable {
    public final InteractiveTaskServer server;
    public final Location location;
    public LocationTask(InteractiveTaskServer server, Location location) {
        this.server = server;
        this.location = location;
    }
    @Override
    public native void run();
}
