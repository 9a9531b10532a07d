/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): the handler type its task servers post to.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

public interface STHandler {
}
