/*
 * Supplies the activity's default ViewModel factory on each call, as a function object returning
 * ViewModelProvider.Factory.
 */
package com.syvavo.bjbus.ui.study.activity.jobmap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
