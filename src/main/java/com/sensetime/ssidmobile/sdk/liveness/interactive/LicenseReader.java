package com.sensetime.ssidmobile.sdk.liveness.interactive;

import java.io.InputStream;

/**
 * The caller owns the stream and closes it, as initWithConfig does in its finally block.
 */
public class LicenseReader {
    /**
     * Reads the license content.
     *
     * @param inputStream input stream of the license file
     * @return the license content.
     */
    public static native String read(InputStream inputStream) throws STException;
}
