/* Stand-in for the Baidu location SDK (com.baidu.location): the listener of location results. */
package com.baidu.location;

/** Receives each location result, and the diagnosis that comes with a failed one. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Whether the phone is on a hotspot; never reported here. */
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    /** Why locating failed: the result's type, a diagnosis code and its text. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
