/*
 * Holds head-pose bounds and facial-feature thresholds for liveness checks. The constructor passes
 * each of the 21 Builder values to its matching setter, in the Builder's declared order except
 * that headThreshold goes last.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public class LivenessConfig {
    public native void setMinYaw(float minYaw);

    public native float getMinYaw();

    public native void setMaxYaw(float maxYaw);

    public native float getMaxYaw();

    public native void setMinPitch(float minPitch);

    public native float getMinPitch();

    public native void setMaxPitch(float maxPitch);

    public native float getMaxPitch();

    public native void setMinRoll(float minRoll);

    public native float getMinRoll();

    public native void setMaxRoll(float maxRoll);

    public native float getMaxRoll();

    public native void setEyeThreshold(float eyeThreshold);

    public native float getEyeThreshold();

    /**
     * Some setters are final and others are not, so a subclass can override setEyeThreshold but
     * not setMouthThreshold, setSmileThreshold, setRollThreshold or setFaceCoverThreshold.
     */
    public final native void setMouthThreshold(float mouthThreshold);

    public native float getMouthThreshold();

    public native void setBlinkThreshold(float blinkThreshold);

    public native float getBlinkThreshold();

    public final native void setSmileThreshold(float smileThreshold);

    public native float getSmileThreshold();

    public native void setYawThreshold(float yawThreshold);

    public native float getYawThreshold();

    public native void setPitchThreshold(float pitchThreshold);

    public native float getPitchThreshold();

    public final native void setRollThreshold(float rollThreshold);

    public native float getRollThreshold();

    public final native void setFaceCoverThreshold(float faceCoverThreshold);

    public native float getFaceCoverThreshold();

    public native void setEyeCloseThreshold(float eyeCloseThreshold);

    public native float getEyeCloseThreshold();

    public native void setMouthOpenThreshold(float mouthOpenThreshold);

    public native float getMouthOpenThreshold();

    public native void setNoseThreshold(float noseThreshold);

    public native float getNoseThreshold();

    public native void setBrowThreshold(float browThreshold);

    public native float getBrowThreshold();

    public native void setCheekThreshold(float cheekThreshold);

    public native float getCheekThreshold();

    public native void setLipThreshold(float lipThreshold);

    public native float getLipThreshold();

    public native void setHeadThreshold(float headThreshold);

    public native float getHeadThreshold();

    @Override
    public native String toString();

    /**
     * Fields named after the settings; the constructor never assigns them directly and only calls
     * the setters.
     */
    public float minYaw;

    public float maxYaw;

    public float minPitch;

    public float maxPitch;

    public float minRoll;

    public float maxRoll;

    public float eyeThreshold;

    public float mouthThreshold;

    public float blinkThreshold;

    public float smileThreshold;

    public float yawThreshold;

    public float pitchThreshold;

    public float rollThreshold;

    public float faceCoverThreshold;

    public float eyeCloseThreshold;

    public float mouthOpenThreshold;

    public float noseThreshold;

    public float browThreshold;

    public float cheekThreshold;

    public float lipThreshold;

    public float headThreshold;

    /**
     * No range or order check is made here, so a Builder with minYaw 40 and maxYaw 30 reaches
     * setMinYaw and setMaxYaw unchanged. Because non-final setters are called from the
     * constructor, a subclass override would run before the subclass's own field initializers.
     */
    public LivenessConfig(Builder builder) {
        setMinYaw(builder.minYaw);
        setMaxYaw(builder.maxYaw);
        setMinPitch(builder.minPitch);
        setMaxPitch(builder.maxPitch);
        setMinRoll(builder.minRoll);
        setMaxRoll(builder.maxRoll);
        setEyeThreshold(builder.eyeThreshold);
        setMouthThreshold(builder.mouthThreshold);
        setBlinkThreshold(builder.blinkThreshold);
        setSmileThreshold(builder.smileThreshold);
        setYawThreshold(builder.yawThreshold);
        setPitchThreshold(builder.pitchThreshold);
        setRollThreshold(builder.rollThreshold);
        setFaceCoverThreshold(builder.faceCoverThreshold);
        setEyeCloseThreshold(builder.eyeCloseThreshold);
        setMouthOpenThreshold(builder.mouthOpenThreshold);
        setNoseThreshold(builder.noseThreshold);
        setBrowThreshold(builder.browThreshold);
        setCheekThreshold(builder.cheekThreshold);
        setLipThreshold(builder.lipThreshold);
        setHeadThreshold(builder.headThreshold);
    }

    /**
     * Public mutable defaults read once by the constructor; changing a Builder afterwards does not
     * touch a config already built from it.
     */
    public static final class Builder {
        /**
         * Each angle pair is symmetric around zero, giving a window 60 wide, from -30 to 30, for
         * yaw, pitch and roll.
         */
        public float minYaw = -30f;

        public float maxYaw = 30f;

        public float minPitch = -30f;

        public float maxPitch = 30f;

        public float minRoll = -30f;

        public float maxRoll = 30f;

        /**
         * All 15 threshold defaults lie between 0.1 and 0.9, from lipThreshold 0.1 up to
         * mouthOpenThreshold 0.9.
         */
        public float eyeThreshold = 0.44f;

        public float mouthThreshold = 0.3f;

        /**
         * Declared third among the thresholds, yet setHeadThreshold is the final call in the
         * constructor.
         */
        public float headThreshold = 0.6f;

        public float blinkThreshold = 0.6f;

        public float smileThreshold = 0.8f;

        public float yawThreshold = 0.6f;

        public float pitchThreshold = 0.6f;

        public float rollThreshold = 0.7f;

        public float faceCoverThreshold = 0.7f;

        public float eyeCloseThreshold = 0.7f;

        public float mouthOpenThreshold = 0.9f;

        public float noseThreshold = 0.2f;

        public float browThreshold = 0.2f;

        public float cheekThreshold = 0.8f;

        public float lipThreshold = 0.1f;
    }
}
