package com.syvavo.core.component

import android.app.Application

/**
 * Startup hook that takes the Application. The default does nothing.
 */
interface IComponentApplication {
    fun init(application: Application) {}
}
