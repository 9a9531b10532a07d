/*
 * Bottom window with three actions for a single photo. It reports the chosen action with the
 * stored path and id through callback, using type 0 for the lookfore button and 1 for the delimg
 * button, while cancel just dismisses.
 */
package com.syvavo.core.view

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.syvavo.core.R

class BottomDelPhotoWindow(context: FragmentActivity, private val path: String, private val id: String) :
    BaseWindow(context) {
    interface OnPhotoChoicedCallback {
        fun onChoiced(path: String, type: Int, id: String)
    }

    var callback: OnPhotoChoicedCallback? = null

    override fun getLayoutId(): Int {
        return R.layout.window_delete_photo
    }

    /**
     * Runs from the BaseWindow constructor, before path, id and callback are assigned, which is
     * why they are read only inside click listeners. It first removes any fragment tagged callback
     * from the activity.
     */
    override fun onInit() {
        val fragmentManager = context.supportFragmentManager
        val fragment  =fragmentManager.findFragmentByTag("callback")
        if(fragment!=null){
            fragmentManager.beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.lookfore).setOnClickListener {
            // callback must be set before the user taps, or !! throws.
            callback!!.onChoiced(path, 0, id)
        }
        findViewById<TextView>(R.id.delimg).setOnClickListener {
            callback!!.onChoiced(path, 1, id)
        }
    }
}
