package com.syvavo.core.component

import android.app.IntentService
import android.content.Intent
import android.util.Log

/**
 * Only logs each intent, handled on the IntentService worker thread.
 */
class LocationService : IntentService("location") {

    override fun onHandleIntent(intent: Intent?) {
        Log.e("=====", "onHandleIntent")
    }
}
