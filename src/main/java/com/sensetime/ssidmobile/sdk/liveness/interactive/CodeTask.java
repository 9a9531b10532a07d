/*
 * A Runnable that carries an integer code and the server it targets, both fixed at construction.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public class CodeTask implements Runnable {
    public final InteractiveTaskServer server;
    public final int code;
    public CodeTask(InteractiveTaskServer server, int code) {
        this.server = server;
        this.code = code;
    }
    @Override
    public native void run();
}
