/*
 * Base dialog fragment, typed by its view model, that shows its content as a full-width window
 * anchored to the screen bottom. onCreateView registers with EventBus if asked, then builds the
 * view from a layout id wrapped in a FrameLayout, or else from a data-binding view. onViewCreated
 * runs initView and attaches the model to the activity unless the model belongs to the activity.
 * onDestroyView undoes both steps, and initData runs once, deferred past the first onResume.
 */
package com.syvavo.core.component

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.syvavo.core.R
import org.greenrobot.eventbus.EventBus

abstract class BaseWindowFragment<T : BaseViewModel> : AppCompatDialogFragment() {
    /**
     * Set on the first onResume, so initData is scheduled only once per instance even when the
     * dialog resumes again.
     */
    private var isInitialized: Boolean = false
    protected var model: T? = null
    lateinit var mRootView: FrameLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this)
        }
        // A non-zero layout id wins; only when it is 0 does getDataBindingView decide, and a null
        // result falls back to the default view.
        if (getContentView() != 0) {
            mRootView = FrameLayout(context!!)
            mRootView.layoutParams = ViewGroup.LayoutParams(-1, -1)
            layoutInflater.inflate(getContentView(), mRootView, true)
            return mRootView
        } else {
            return getDataBindingView() ?: super.onCreateView(
                inflater,
                container,
                savedInstanceState
            )
        }
    }

    abstract fun getContentView(): Int

    open fun getDataBindingView(): View? {
        return null
    }

    open fun isNeedEventBus(): Boolean {
        return false
    }

    open fun isModelFromActivity(): Boolean {
        return false
    }

    abstract fun initData()

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        if (isModelFromActivity()) {
            return
        }
        model?.attachActivity(activity)
    }

    /**
     * Searches only mRootView, which is assigned only on the layout-id path, so a data-binding
     * subclass must not call it.
     */
    fun <T : View> findViewById(id: Int): T {
        return mRootView.findViewById(id)
    }

    override fun onStart() {
        super.onStart()
        // A transparent background (colour 0), no decor padding and MATCH_PARENT (-1) width let
        // the content span the bottom edge.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(0))
            it.decorView.setPadding(0, 0, 0, 0)
            it.attributes.width = -1
            it.setWindowAnimations(R.style.windowAnimation)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe flags by reflection, then
            // adds with commitAllowingStateLoss so showing still works after state is saved; any
            // exception returns without showing.
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)

            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, true)

            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Throwable) {
        }
    }

    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        if (isModelFromActivity()) {
            return
        }
        model?.detachActivity()
    }

    override fun onResume() {
        super.onResume()
        if (isInitialized) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, initData runs when the main looper first goes idle, and returning
            // false removes the handler after that one call.
            Looper.getMainLooper().queue.addIdleHandler {
                initData()
                false
            }
        } else {
            Handler().post {
                initData()
            }
        }
        isInitialized = true
    }
}
