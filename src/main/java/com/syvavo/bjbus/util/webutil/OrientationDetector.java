/*
 * Snaps raw tilt angles into four orientation buckets and, when system auto-rotate is on and the
 * detector is not locked, hands orientation control back to the system each time the bucket
 * changes. The activity is held weakly, so a collected or finishing activity turns callbacks into
 * no-ops. mOrientation carries the last bucket between callbacks, and setLocked may be toggled at
 * any time to suppress the request.
 */
package com.syvavo.bjbus.util.webutil;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * 判断系统方向
 */

public class OrientationDetector extends OrientationEventListener {


    private final WeakReference<Activity> mActivityRef;
    private boolean mIsLocked;
    /**
     * Last bucket (0, 90, 180 or 270), or -1 when unknown.
     */
    private int mOrientation = -1;

    public OrientationDetector(Activity activity) {
        super(activity);
        this.mActivityRef = new WeakReference<>(activity);
    }

    public OrientationDetector(Activity activity, int rate) {
        super(activity, rate);
        this.mActivityRef = new WeakReference<>(activity);
    }

    public void setLocked(boolean isLocked) {
        this.mIsLocked = isLocked;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Activity activity = mActivityRef != null ? mActivityRef.get() : null;
        if (activity != null && !activity.isFinishing()) {
            int lastOrientation = this.mOrientation;
            // -1 is the listener's unknown value, e.g. device lying flat; resetting means the next
            // real angle always counts as a change.
            if (orientation == -1) {
                this.mOrientation = -1;
                return;
            }

            // Angles from 10 to 350 outside a ±10 window keep the previous bucket, e.g. 120 leaves
            // it unchanged, while 355 or 5 give 0.
            if (orientation <= 350 && orientation >= 10) {//偏离0度超过10度时，按90/180/270度附近的区间判断
                if (orientation > 80 && orientation < 100) {//要90一个缓冲区域，否则很难切换到横向
                    this.mOrientation = 90;
                } else if (orientation > 170 && orientation < 190) {
                    this.mOrientation = 180;
                } else if (orientation > 260 && orientation < 280) {
                    this.mOrientation = 270;
                }
            } else {
                this.mOrientation = 0;
            }

            try {
                // With auto-rotate off (0) nothing is requested; a missing setting is logged and
                // treated as on.
                int rotation = Settings.System.getInt(activity.getContentResolver(), "accelerometer_rotation");
                if (rotation == 0) {
                    return;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            if (!this.mIsLocked) {
                // Fires once per bucket change, e.g. 85 after 0 moves to 90 and triggers it.
                if (lastOrientation != this.mOrientation) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }

    }
}
