/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): the detector that checks the frames.
 * A plain detector (the vendor's models and engine aren't here): it takes the frames of a run as they come and, once
 * the detection config's number of frames has arrived, answers the last one as the face image (JPEG) over the whole
 * frame.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.InteractiveResult;
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.Location;
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.ModelsConfig;

import java.io.ByteArrayOutputStream;

public class InteractiveDetector {
    private final DetectionConfig detection;
    private PhaseListener phaseListener;
    private int frames;

    public InteractiveDetector(ModelsConfig models, LivenessConfig quality, DetectionConfig liveness,
                               QualityConfig motion, boolean multipleDetect) {
        this.detection = liveness;
    }

    public void setInteractivePhaseStatusListener(PhaseListener listener) {
        this.phaseListener = listener;
    }

    /** One NV21 frame of a run; the face image once enough frames have come, else null. */
    public InteractiveResult detect(byte[] frame, int width, int height, int rotation) {
        frames++;
        if (frames < Math.max(1, detection.getMaxFrames())) {
            return null;
        }
        frames = 0;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(frame, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
        return new InteractiveResult(jpeg.toByteArray(), null, new Location(0, 0, width, height));
    }

    public interface PhaseListener {
    }
}
