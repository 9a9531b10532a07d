/*
 * Entry point for interactive liveness. A static block tries to load the JNI library when the
 * class is loaded and records the outcome in sLibraryLoaded. initWithConfig turns a config into a
 * ready InteractiveTaskServer: it validates its input, reads and launches the license, builds the
 * detector, and starts a handler thread whose looper backs the interactive handler.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.content.Context;
import android.graphics.Rect;
import android.os.HandlerThread;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.InteractiveConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The interactive liveness detector.
 */
public final class STLivenessDetector {
    public InteractiveTaskServer mInteractiveTaskServer;

    static {
        // Both Exception and UnsatisfiedLinkError are caught, so a library that fails to load
        // still leaves the class usable; initWithConfig then rejects calls with code -1002.
        try {
            System.loadLibrary("ssid_interactive_jni");
            sLibraryLoaded = true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            sLibraryLoaded = false;
        }
    }

    public native String getVersion();

    public static native void enableLog(boolean enable, OnLogsCallback callback);

    public native void loadLicense(Context context, String licensePath) throws STException;

    public native void setTargetRect(Rect rect) throws IllegalStateException;

    public native void setDetectMotionTypes(int[] types) throws RuntimeException;

    public native void setMotionTimeoutDuration(int duration) throws RuntimeException;

    public native void setReadyTimeoutDuration(long duration) throws IllegalStateException;

    public native void setOrientation(int orientation) throws RuntimeException;

    public native void start();

    public native void reStart();

    public native void cancel();

    public native void input(byte[] data, int width, int height, int rotation) throws STException;

    public native void destroy();

    public static boolean sLibraryLoaded;

    /**
     * Checks run in a fixed order: library first, then config (-1000), then listener, which fails
     * with IllegalArgumentException rather than STException. Returns 100 whenever it completes
     * without throwing.
     */
    public int initWithConfig(Context context, InteractiveConfig interactiveConfig, OnInteractiveLivenessListener listener) throws STException {
        if (!sLibraryLoaded) {
            throw new STException("ABIs [armeabi] are not supported for platform. Supported ABIs are [arm64-v8a, armeabi-v7a].", -1002);
        }

        if (interactiveConfig == null) {
            throw new STException("interactiveConfig can not be null", -1000);
        }

        if (listener == null) {
            throw new IllegalArgumentException("Listener can not be null, please set valid listener for initialization");
        }

        interactiveConfig.check();
        // The server is created once and reused by later calls on the same detector.
        if (null == mInteractiveTaskServer) {
            mInteractiveTaskServer = new InteractiveTaskServer();
        }
        InteractiveTaskServer server = mInteractiveTaskServer;

        String licensePath = interactiveConfig.getLicensePath();
        InputStream inputStream = null;
        String license;
        // Any failure opening or reading the license file, including a null or absent path, is
        // rethrown as STException code -1001 with the original message; the stream is closed in
        // finally whether or not reading succeeded.
        try {
            inputStream = new FileInputStream(licensePath);
            license = LicenseReader.read(inputStream);
        } catch (Exception e) {
            throw new STException(e.getLocalizedMessage(), -1001);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after the license text has been read, since any read failure has already
        // thrown.
        Launcher.launch(context, license);

        server.multipleDetectEnabled = interactiveConfig.isMultipleDetectEnable();
        server.detector = new InteractiveDetector(interactiveConfig.getModelsConfig(), interactiveConfig.getQualityConfig(),
                interactiveConfig.getLivenessConfig(), interactiveConfig.getMotionConfig(), server.multipleDetectEnabled);
        // The server becomes the detector's phase listener and also holds the caller's listener.
        server.detector.setInteractivePhaseStatusListener(server);
        server.listener = listener;
        InteractiveDetector detector = server.detector;
        // On a second call the reused server already has a handlerThread, so the call throws
        // IllegalStateException here.
        if (server.handlerThread != null) {
            throw new IllegalStateException("Service is started.");
        }
        server.handlerThread = new HandlerThread(server.threadName);
        server.handlerThread.start();
        // The handler is built on the new thread's looper, so work posted to interactiveHandler
        // runs on that thread rather than the main thread.
        server.interactiveHandler = new InteractiveHandler<>(server.handlerThread.getLooper(), detector);

        return 100;
    }
}
