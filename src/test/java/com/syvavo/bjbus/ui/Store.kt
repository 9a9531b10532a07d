package com.syvavo.bjbus.ui

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Lets the app's store finish loading its saved values (SpUtils.init loads them in the
 * background and hands them to the main thread), so that the load can't overwrite a session set
 * after it.
 */
fun settleStore() {
    Thread.sleep(200)
    shadowOf(Looper.getMainLooper()).idle()
}
