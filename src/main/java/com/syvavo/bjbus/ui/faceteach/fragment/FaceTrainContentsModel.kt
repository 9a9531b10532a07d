/*
 * Empty view model for the contents page that adds nothing to BaseViewModel2.
 */
package com.syvavo.bjbus.ui.faceteach.fragment

import android.app.Application
import com.syvavo.core.component.BaseViewModel2

class FaceTrainContentsModel(app: Application) :
    BaseViewModel2(app) {
}
