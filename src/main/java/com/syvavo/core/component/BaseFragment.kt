/*
 * Fragment base that mirrors BaseDialogFragment without the dialog window. The view comes from a
 * layout id wrapped in a FrameLayout, or from getDataBindingView. initView then runs, and the
 * model is attached unless isModelFromActivity says otherwise. EventBus registration spans
 * onCreateView to onDestroyView, so a rebuilt view registers again. initData is scheduled once per
 * fragment instance, on the first onResume.
 */
package com.syvavo.core.component

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import org.greenrobot.eventbus.EventBus

abstract class BaseFragment<T : BaseViewModel> : Fragment() {
    /**
     * Must be set by the end of initView, since onViewCreated attaches it right after.
     */
    protected var model: T? = null
    lateinit var mRootView: FrameLayout
    private var isInitialized = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (isNeedEventBus()) EventBus.getDefault().register(this)
        return when {
            getContentView() != 0 -> {
                mRootView = FrameLayout(requireContext()).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                // Inflating into mRootView with attachToRoot true keeps findViewById below working
                // against the wrapper.
                layoutInflater.inflate(getContentView(), mRootView, true)
                mRootView
            }
            else -> {
                getDataBindingView() ?: super.onCreateView(inflater, container, savedInstanceState)
            }
        }
    }

    open fun getDataBindingView(): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        if (isModelFromActivity())
            return
        model?.attachActivity(activity)
    }

    open fun isModelFromActivity() = false

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    abstract fun getContentView(): Int

    fun <T : View> findViewById(id: Int): T {
        return mRootView.findViewById(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isNeedEventBus()) EventBus.getDefault().unregister(this)
        if (isModelFromActivity())
            return
        // Detach happens per view, so a fragment whose view is recreated attaches the same model
        // again in onViewCreated.
        model?.detachActivity()
    }

    override fun onResume() {
        super.onResume()
        // isInitialized lives on the fragment instance, not the view, so a recreated view does not
        // rerun initData.
        if (isInitialized) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Looper.getMainLooper().queue.addIdleHandler {
                initData()
                false
            }
        } else {
            Handler().post { initData() }
        }
        isInitialized = true
    }

    abstract fun initData()

    open fun isNeedEventBus() = false

}
