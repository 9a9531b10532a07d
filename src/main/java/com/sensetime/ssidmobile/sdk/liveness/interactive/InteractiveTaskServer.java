/*
 * Task server for interactive liveness that keeps the listener, detector and timing state.
 * STLivenessDetector.initWithConfig fills detector, listener and multipleDetectEnabled, registers
 * this server as the detector's phase listener and starts its handler thread.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public class InteractiveTaskServer extends BaseHandlerServer implements InteractiveDetector.PhaseListener {
    public static int MSG_READY = 3002;

    public static int MSG_DETECT = 3004;

    public static int MSG_TIMEOUT = 3005;

    public static int MSG_DONE = 3006;

    public OnInteractiveLivenessListener listener;

    public volatile InteractiveDetector detector;

    public boolean multipleDetectEnabled;

    public boolean started;

    /**
     * Starts at -1 and keeps that value until onOrientationSet or another write changes it.
     */
    public volatile int orientation = -1;

    /**
     * Both timeouts default to 10 * 1000 = 10000.
     */
    public long readyTimeout = 10 * 1000;

    public long detectTimeout = 10 * 1000;

    public long startTime = 0;

    public int[] motionTypes;

    public int motionTimeout;

    public InteractiveTaskServer() {
        super("InteractiveHandlerServer");
    }

    /**
     * Sets the started flag of the given server and returns the new value.
     */
    public static boolean setStarted(InteractiveTaskServer server, boolean started) {
        server.started = started;
        return started;
    }

    public final native void setDetectEnabled(boolean enable);

    public final native void onOrientationSet(int orientation);

    public final native void postReadyTimeout(int duration);

    public final native void postMotionTimeout(int duration);
}
