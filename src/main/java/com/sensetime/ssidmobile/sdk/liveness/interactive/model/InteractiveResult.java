/*
 * Holds one liveness result: the JPEG image bytes, a sign string for that image and the face
 * location. The constructor stores the references as given, without copying the array.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive.model;

/**
 * 活体检测结果
 */
public class InteractiveResult {

    public byte[] resultJPEGImage;

    public String resultJPEGImageSign;

    public Location location;

    public InteractiveResult(byte[] resultJPEGImage, String resultJPEGImageSign, Location location) {
        this.resultJPEGImage = resultJPEGImage;
        this.resultJPEGImageSign = resultJPEGImageSign;
        this.location = location;
    }
}
