/*
 * Stand-in for the Polyv live-scenes SDK: its start-up settings. The stand-in needs nothing set up
 * at start, and the debug-log and HTTP-DNS switches belong to the real SDK's network layer, so the
 * settings are taken and change nothing.
 */
package com.easefun.polyv.livecommon.module.config;

import android.app.Application;

public class PLVLiveSDKConfig {
    public static void init(Parameter parameter) {
    }

    public static class Parameter {
        public Parameter(Application application) {
        }

        public Parameter isOpenDebugLog(boolean open) {
            return this;
        }

        public Parameter isEnableHttpDns(boolean enable) {
            return this;
        }
    }
}
