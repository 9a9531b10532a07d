/*
 * Stand-in for the face-liveness SDK (the part that the first commit does not hold): custom settings of a liveness run.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive.model.config;

public class CustomConfig {
}
