/*
 * Static log entry point with a global logEnabled switch, which is false by default.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public class LogBridge {
    public static boolean logEnabled;

    public static native void log(String logContent);
}
