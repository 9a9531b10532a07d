/* Stand-in for the Baidu location SDK (com.baidu.location): the locating client. This host has no
   positioning, so the location comes from a setting: the system properties
   bjbus.location.latitude, bjbus.location.longitude and bjbus.location.address. Without both
   coordinates the result is a failure (TypeServerError). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Started, it delivers one location result to its listeners on the main thread, a moment
 * ({@link #FIX_MILLIS}, as a fix takes) after the call that started it. A failed result is
 * followed by its diagnosis.
 */
public class LocationClient {
    /** The diagnosis of a failed result: locating is off or not permitted. */
    private static final int DIAGNOSTIC_NO_LOCATION = 8;
    /** How long a fix takes. */
    private static final long FIX_MILLIS = 500;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
                if (location.locType == BDLocation.TypeServerError) {
                    listener.onLocDiagnosticMessage(location.locType, DIAGNOSTIC_NO_LOCATION,
                            location.locTypeDescription);
                }
            }
        }
    };
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Does nothing while started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.postDelayed(deliver, FIX_MILLIS);
    }

    /** A result not yet delivered is dropped. */
    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public String getVersion() {
        return "stand-in";
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try {
            location.latitude = Double.parseDouble(System.getProperty("bjbus.location.latitude"));
            location.longitude = Double.parseDouble(System.getProperty("bjbus.location.longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            location.locType = BDLocation.TypeServerError;
            location.locTypeDescription = "no location: bjbus.location.latitude/longitude are not set";
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        location.locTypeDescription = "location from the bjbus.location settings";
        if (option.isNeedAddress()) {
            location.addrStr = System.getProperty("bjbus.location.address");
        }
        return location;
    }
}
