/*
 * Holds detection tuning values: the constructor passes each Builder field through its matching
 * setter, so a default Builder gives minScore 0.9, readyTimeout 3000, motionThreshold 0.5 and
 * maxFrames 15.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public class DetectionConfig {
    public native void setMinScore(float minScore);

    public native float getMinScore();

    public native void setReadyTimeout(long timeout);

    public native int getReadyTimeout();

    public native void setMotionThreshold(float motionThreshold);

    public native float getMotionThreshold();

    public native void setMaxFrames(int maxFrames);

    public native int getMaxFrames();

    @Override
    public native String toString();

    public float minScore;

    public long readyTimeout;

    public float motionThreshold;

    public int maxFrames;

    public DetectionConfig(Builder builder) {
        setMinScore(builder.minScore);
        setReadyTimeout(builder.readyTimeout);
        setMotionThreshold(builder.motionThreshold);
        setMaxFrames(builder.maxFrames);
    }

    /**
     * Mutable defaults read once by the DetectionConfig constructor; later edits to a Builder do
     * not reach a config already built from it.
     */
    public static final class Builder {
        public float minScore = 0.9f;

        public long readyTimeout = 3000;

        public float motionThreshold = 0.5f;

        public int maxFrames = 15;
    }
}
