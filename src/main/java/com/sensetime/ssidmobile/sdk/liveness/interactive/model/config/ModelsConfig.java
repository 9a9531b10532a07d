/*
 * Holds one String file path for each model the SDK uses, including an eye state model and a
 * liveness model. An instance starts empty from the no-argument constructor or is filled from the
 * nested Builder. The constructor hands the Builder's seven path fields to the seven setters in
 * turn. check, every getter and setter, and the Builder's with-methods and build are declared
 * native.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive.model.config;

import com.sensetime.ssidmobile.sdk.liveness.interactive.STException;

/***
 *  模型配置
 *
 */
public class ModelsConfig {

    public String hunterModelPath;

    public String augustModelPath;

    public String alignModelPath;

    public String headPoseModelPath;

    public String pageantModelPath;

    public String eyeStateModelPath;     // 眼睛状态检测模型

    public String livenessModelPath;       // 活体检测模型

    /**
     * Leaves all seven paths null until the setters are called.
     */
    public ModelsConfig() {}

    /**
     * Routes values through the setters rather than assigning fields, so whatever the setters do
     * also applies here. A null builder throws NullPointerException on the first field read.
     */
    public ModelsConfig(Builder builder) {
        setHunterModelPath(builder.hunterModelPath);
        setAugustModelPath(builder.augustModelPath);
        setAlignModelPath(builder.alignModelPath);
        setHeadPoseModelPath(builder.headPoseModelPath);
        setPageantModelPath(builder.pageantModelPath);
        setEyeStateModelPath(builder.eyeStateModelPath);
        setLivenessModelPath(builder.livenessModelPath);
    }

    /**
     * check may throw STException, which callers must catch or declare.
     */
    public native boolean check() throws STException;

    public native String getHunterModelPath();

    public native String getAugustModelPath();

    public native String getAlignModelPath();

    public native String getHeadPoseModelPath();

    public native String getPageantModelPath();

    public native String getEyeStateModelPath();

    public native String getLivenessModelPath();

    public native void setHunterModelPath(String hunterModelPath);

    public native void setAugustModelPath(String augustModelPath);

    public native void setAlignModelPath(String alignModelPath);

    public native void setHeadPoseModelPath(String headPoseModelPath);

    public native void setPageantModelPath(String pageantModelPath);

    public native void setEyeStateModelPath(String eyeStateModelPath);

    public native void setLivenessModelPath(String livenessModelPath);

    /**
     * Builder fields are public and start null, so any path left unset reaches its setter as null.
     */
    public static final class Builder {

        public String hunterModelPath;

        public String augustModelPath;

        public String alignModelPath;         // 关键点检测

        public String headPoseModelPath;

        public String pageantModelPath;

        public String eyeStateModelPath;              // 眼睛状态检测

        public String livenessModelPath;              // 活体检测模型

        public native Builder withHunterModelPath(String hunterModelPath);

        public native Builder withAugustModelPath(String augustModelPath);

        public native Builder withAlignModelPath(String alignModelPath);

        public native Builder withHeadPoseModelPath(String headPoseModelPath);

        public native Builder withPageantModelPath(String pageantModelPath);

        public native Builder withEyeStateModelPath(String eyeStateModelPath);

        public native Builder withLivenessModelPath(String livenessModelPath);

        public native ModelsConfig build();
    }
}
