/*
 * Stand-in for the Polyv VOD SDK: why a video can't be played, as handed to
 * IPolyvOnVideoPlayErrorListener2.
 */
package com.easefun.polyvsdk.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PolyvPlayErrorReason {
    /** The video id is empty. */
    public static final int EMPTY_VID = 1;
    /**
     * No account is set (PolyvSDKClient.settingsWithUserid and initSetting); the app answers this
     * code by fetching the account again.
     */
    public static final int NO_ACCOUNT = 20010;

    /** Marks an int that holds one of the codes above. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayErrorReason {
    }
}
