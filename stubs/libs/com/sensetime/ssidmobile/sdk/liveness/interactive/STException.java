/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): its checked error with a code.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public class STException extends Exception {
    private final int code;

    public STException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
