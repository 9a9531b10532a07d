/*
 * Receives activity results as a headless fragment and forwards each one to whichever photo
 * windows are attached. Each window then applies its own checks on the request code and the result
 * code.
 */
package com.syvavo.core.view

import android.content.Intent
import androidx.fragment.app.Fragment

class ResultFragment : Fragment() {
    private var window: BottomTakePhotoWindow? = null
    private var windows :RegistTakePhotoWindow? = null
    private var windowCheck: CheckAutherWindow? = null
    private var windowFamily: BottomFamilyTakePhotoWindow? = null

    /**
     * Every non-null window receives the same call after the superclass has handled it; windows
     * that were never attached are skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        window?.onActivityResult(requestCode, resultCode, data)
        windows?.onActivityResult(requestCode, resultCode, data)
        windowCheck?.onActivityResult(requestCode, resultCode, data)
        windowFamily?.onActivityResult(requestCode, resultCode, data)
    }

    fun attachWindow(window: BottomTakePhotoWindow) {
        this.window = window
    }
    /**
     * Binds a RegistTakePhotoWindow and keeps the reference until another call replaces it.
     */
    fun attachActivity(window: RegistTakePhotoWindow) {
        this.windows = window
    }

    fun attachCheck(window: CheckAutherWindow) {
        this.windowCheck = window
    }
    fun attachFamily(window: BottomFamilyTakePhotoWindow) {
        this.windowFamily = window
    }

}
