/*
 * Stand-in for the app's player module (polyv_video): watches the device's network (Android's
 * ConnectivityManager and its connectivity broadcast) and keeps whether the user allowed playing
 * over mobile data.
 */
package com.example.polyv_video.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class PolyvNetworkDetection {
    /** Told the new network type (a ConnectivityManager.TYPE_* value, -1 for none) when it changes. */
    public interface IOnNetworkChangedListener {
        void onChanged(int networkType);
    }

    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int now = networkType();
            if (now != lastType) {
                lastType = now;
                if (listener != null) listener.onChanged(now);
            }
        }
    };
    private int lastType;
    private boolean allowMobile;
    private IOnNetworkChangedListener listener;

    @SuppressWarnings("deprecation")
    public PolyvNetworkDetection(Context context) {
        this.context = context.getApplicationContext();
        lastType = networkType();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public void allowMobile() {
        allowMobile = true;
    }

    public boolean isAllowMobile() {
        return allowMobile;
    }

    public boolean isMobileType() {
        return networkType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isWifiType() {
        return networkType() == ConnectivityManager.TYPE_WIFI;
    }

    public void setOnNetworkChangedListener(IOnNetworkChangedListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        context.unregisterReceiver(receiver);
    }

    @SuppressWarnings("deprecation")
    private int networkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
