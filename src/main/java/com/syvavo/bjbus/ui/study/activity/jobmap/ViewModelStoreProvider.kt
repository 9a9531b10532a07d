/*
 * Returns the activity's ViewModelStore on each call, as a function object usable wherever a store
 * supplier is expected.
 */
package com.syvavo.bjbus.ui.study.activity.jobmap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
