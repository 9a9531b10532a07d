/*
 * Face quality limits with fixed defaults; unlike the other configs it has no Builder or setters,
 * so values change only by writing the public fields, e.g. minFaceSize 10 and maxFaceSize 15.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public class QualityConfig {
    public float minQuality = 0.2f;

    public float maxQuality = 0.7f;

    public float minSharpness = 0.75f;

    public float minIntegrity = 0.8f;

    public int minFaceSize = 10;

    public int maxFaceSize = 15;

    public float maxAngle = 20;

    public native float getMinQuality();

    public native float getMaxQuality();

    public native float getMinSharpness();

    public native float getMinIntegrity();

    public native int getMinFaceSize();

    public native int getMaxFaceSize();

    public final native float getMaxAngle();

    @Override
    public native String toString();
}
