/*
 * Stand-in for the utilities bundled with the Polyv SDKs: a store of settings, kept in the
 * application's SharedPreferences file "spUtils".
 */
package com.plv.thirdpart.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private final SharedPreferences preferences;

    private SPUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SPUtils getInstance() {
        return new SPUtils(AppContext.get().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    /** The flag stored under key; false when none is. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The text stored under key; "" when none is. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
