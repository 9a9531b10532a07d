/*
 * Stand-in for the utilities bundled with the Polyv SDKs: toasts, shown with Android's Toast.
 */
package com.plv.thirdpart.blankj.utilcode.util;

import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(@StringRes int resId) {
        Toast.makeText(AppContext.get(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_LONG).show();
    }
}
