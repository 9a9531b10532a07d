/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): the detector that checks the frames.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.ModelsConfig;

public class InteractiveDetector {
    private PhaseListener phaseListener;

    public InteractiveDetector(ModelsConfig models, LivenessConfig quality, DetectionConfig liveness,
                               QualityConfig motion, boolean multipleDetect) {
    }

    public void setInteractivePhaseStatusListener(PhaseListener listener) {
        this.phaseListener = listener;
    }

    public interface PhaseListener {
    }
}
