/*
 * Base for handler-driven workers: the constructor binds mainHandler to the main looper and keeps
 * the thread name, while handlerThread and interactiveHandler stay null until set from outside.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public abstract class BaseHandlerServer<T extends STHandler> {
    public Handler mainHandler;

    public InteractiveHandler interactiveHandler;

    public String threadName;

    public HandlerThread handlerThread;

    public BaseHandlerServer(String threadName) {
        this.threadName = threadName;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public native void post(int what, ResultCallback<T> callback);

    public native void postDelayed(int what, ResultCallback<T> callback, long delay);
}
