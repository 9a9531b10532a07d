/*
 * DialogFragment base that builds its view from a layout id or from a view the subclass supplies
 * through getDataBindingView. It then calls initView and attaches the model unless
 * isModelFromActivity says the model comes from the activity. EventBus registration follows the
 * view: registered in onCreateView, unregistered in onDestroyView. initData is deferred to
 * main-queue idle on the first onResume only, and onStart makes the dialog window background
 * transparent.
 */
package com.syvavo.core.component

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import org.greenrobot.eventbus.EventBus

abstract class BaseDialogFragment<T : BaseViewModel> : DialogFragment() {
    protected var model: T? = null
    /**
     * Only initialised when getContentView is non-zero; on the binding-view path findViewById
     * throws.
     */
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
                // attachToRoot true adds the inflated layout to the FrameLayout, which is then the
                // returned view.
                layoutInflater.inflate(getContentView(), mRootView, true)
                mRootView
            }
            else -> {
                // With layout id 0 the binding view wins; if it is also null, the superclass
                // creates the view.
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

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isNeedEventBus()) EventBus.getDefault().unregister(this)
        if (isModelFromActivity())
            return
        model?.detachActivity()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set when initData is scheduled, not when it runs, so later resumes never
        // queue it again.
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
