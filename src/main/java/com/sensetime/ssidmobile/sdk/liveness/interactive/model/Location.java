/*
 * Immutable face box given as four public final int edges that can be passed between Android
 * components as a Parcelable. The two constructors fill the edges either directly or from a
 * Parcel. The geometry helpers, equality and writing to a Parcel are declared native.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 *  图像人脸位置
 */
public final class Location implements Parcelable {

    public final int left;

    public final int top;

    public final int right;

    public final int bottom;

    public Location(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Reads the edges in the order left, top, right, bottom. Whatever writes the Parcel must use
     * this same order, or the fields come back shuffled.
     */
    public Location(Parcel in){
        this.left = in.readInt();
        this.top = in.readInt();
        this.right = in.readInt();
        this.bottom = in.readInt();
    }

    public native Rect toRect();

    public native Rect toRightRect(int imageWidth);

    public native int[] center();

    public native int getHeight();

    public native int getWidth();

    public native int getArea();

    @Override
    public native int describeContents();

    @Override
    public native boolean equals(Object o);

    @Override
    public native int hashCode();

    @Override
    public native String toString();

    @Override
    public native void writeToParcel(Parcel dest, int flags);

    /**
     * Android uses this Creator to rebuild Location objects from a Parcel. It is a raw Creator, so
     * its methods return Object and Object[].
     */
    public static final Creator<Location> CREATOR = new Creator() {
        @Override
        public native Object createFromParcel(Parcel source);

        @Override
        public native Object[] newArray(int size);
    };

}
