/*
 * Stand-in for the utilities bundled with the Polyv SDKs: the running application, which these
 * utilities use without being handed a context (ActivityThread.currentApplication, the process's
 * application as Android keeps it).
 */
package com.plv.thirdpart.blankj.utilcode.util;

import android.app.Application;

final class AppContext {
    private AppContext() {
    }

    static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
