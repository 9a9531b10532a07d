/*
 * Base fragment that builds its view from a layout id or from a data-binding root. It calls
 * initView once the view exists, and after the first resume it schedules initData once per
 * fragment instance. When isNeedEventBus is true, EventBus registration follows the view: it is
 * registered in onCreateView and unregistered in onDestroyView.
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

abstract class BaseFragment2 : Fragment() {

    //UI相关===================
    lateinit var mRootView: FrameLayout
    //状态相关================
    private var isInitialized = false
    /**
     * 初始化布局
     */
    abstract fun getContentView(): Int
    /**
     * 如果是 DataBinding 布局，需要返回 ViewDataBinding 对象的 root 实例
     */
    open val dataBindingView: View?
        get() = null


    /**
     * 是否需要订阅 EventBus 事件
     */
    open fun isNeedEventBus(): Boolean {
        return false
    }

    /**
     * 创建视图，contentView 不为 0 时包一层 FrameLayout 作为根布局
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this)
        }
        // A non-zero layout id is inflated into a new FrameLayout that fills its parent (-1 is
        // MATCH_PARENT), and that wrapper becomes the root view.
        if (getContentView() != 0) {
            mRootView = FrameLayout(context!!)
            mRootView.layoutParams = ViewGroup.LayoutParams(-1, -1)
            layoutInflater.inflate(getContentView(), mRootView, true)
            return mRootView
        }

        val dataBindingView: View? = dataBindingView
        return dataBindingView ?: super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    fun <T : View> findViewById(id: Int): T {
        val view: View = mRootView.findViewById(id)
        return view as T
    }


    override fun onDestroyView() {
        super.onDestroyView()
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInitialized) return

        // From API 26, initData runs once the main queue goes idle, and returning false removes
        // the handler after that one run. Older versions post initData instead, so in both cases
        // it runs after onResume returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Looper.getMainLooper().queue.addIdleHandler {
                initData()
                false
            }
        } else {
            Handler().post(Runnable {
                initData()
            })
        }

        // Set before initData actually runs, so a second onResume in between schedules nothing.
        isInitialized = true
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

}
