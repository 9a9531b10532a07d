/*
 * Bundles the settings needed to start interactive liveness detection: a license path, model
 * paths, three detection configs and a custom config. Values are collected on the nested Builder,
 * and the constructor copies them field by field into a new instance. The field names and types
 * cross over: qualityConfig holds a LivenessConfig, livenessConfig a DetectionConfig and
 * motionConfig a QualityConfig. The getters and Builder methods follow the same pairing. check,
 * the getters, the with-methods and build are declared native.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive.model.config;

import com.sensetime.ssidmobile.sdk.liveness.interactive.DetectionConfig;
import com.sensetime.ssidmobile.sdk.liveness.interactive.LivenessConfig;
import com.sensetime.ssidmobile.sdk.liveness.interactive.QualityConfig;
import com.sensetime.ssidmobile.sdk.liveness.interactive.STException;

/**
 * 活体检测接口初始化配置
 */
public class InteractiveConfig {

    /**
     * 授权文件
     */
    public String licensePath;

    /**
     * 质量检测配置
     */
    public LivenessConfig qualityConfig;

    /**
     * 模型配置
     */
    public ModelsConfig modelsConfig;

    /**
     * 活体检测配置
     */
    public DetectionConfig livenessConfig;

    /**
     * 动作检测配置
     */
    public QualityConfig motionConfig;

    /**
     * 自定义配置
     */
    public CustomConfig mCustomConfig;

    /**
     * Copies all six Builder fields. With a null builder the constructor does not throw, and every
     * field stays null.
     */
    public InteractiveConfig(Builder builder) {
        if (builder != null) {
            licensePath = builder.licensePath;
            qualityConfig = builder.qualityConfig;
            modelsConfig = builder.modelsConfig;
            livenessConfig = builder.livenessConfig;
            motionConfig = builder.motionConfig;
            mCustomConfig = builder.mCustomConfig;
        }
    }

    /**
     * check is declared to throw STException, so callers must catch it or declare it.
     */
    public native boolean check() throws STException;

    public native String getLicensePath();

    public native LivenessConfig getQualityConfig();

    public native DetectionConfig getLivenessConfig();

    public native ModelsConfig getModelsConfig();

    public native QualityConfig getMotionConfig();

    public final native CustomConfig getCustomConfig();

    public final native boolean isMultipleDetectEnable();

    /**
     * The Builder exposes public fields matching the config, so values can be assigned directly or
     * through the with-methods before build.
     */
    public static final class Builder {

        public String licensePath;

        public LivenessConfig qualityConfig;

        public DetectionConfig livenessConfig;

        public QualityConfig motionConfig;

        public ModelsConfig modelsConfig;

        public CustomConfig mCustomConfig;

        /**
         * @param licensePath 设置 licensePath
         */
        public native Builder withLicensePath(String licensePath);

        /**
         * withQualityConfig, withLivenessConfig and withMotionConfig are private. Outside code can
         * only fill these three settings by assigning the public Builder fields.
         */
        private native Builder withQualityConfig(LivenessConfig qualityConfig);

        private native Builder withLivenessConfig(DetectionConfig livenessConfig);

        /**
         * @param motionConfig {@link QualityConfig}
         */
        private native Builder withMotionConfig(QualityConfig motionConfig);

        /**
         * @param modelsConfig {@link ModelsConfig}
         */
        public native Builder withModelsConfig(ModelsConfig modelsConfig);


        /**
         * @param customConfig 自定义配置
         */
        public final native Builder withCustomConfig(final CustomConfig customConfig);

        /**
         * 构建
         *
         * @return {@link InteractiveConfig}
         */
        public native InteractiveConfig build();
    }
}
