/*
 * Follows the same create and destroy sequence as BaseActivity, minus the view model. onCreate
 * hides the soft keyboard, records the activity in ActivityCollector, sets a light status bar and
 * optionally registers with EventBus. It then sets the layout, calls initView and defers initData
 * until the main queue is idle. onDestroy removes the collector entry and the EventBus
 * registration, so isNeedEventBus must answer the same way at both points for register and
 * unregister to pair up.
 */
package com.syvavo.core.component

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity

import com.syvavo.core.utils.ActivityCollector

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        ActivityCollector.addActivity(this, javaClass)
        lightStatusBar()
        if (isNeedEventBus()) EventBus.getDefault().register(this)
        // Layout id 0 means no setContentView call; the subclass provides content in initView.
        if (getContentView() != 0)
            setContentView(getContentView())
        initView(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The idle handler returns false, so it is dropped after one run and initData is
            // called once per onCreate.
            Looper.getMainLooper().queue.addIdleHandler {
                initData()
                false
            }
        } else {
            // Before API 26 a plain post gives the same deferral on this thread's looper.
            Handler().post { initData() }
        }

    }

    abstract fun initData()

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun getContentView(): Int

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.removeActivity(this)
        if (isNeedEventBus()) EventBus.getDefault().unregister(this)
    }

    protected fun lightStatusBar() {
        //设置状态栏
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = option
    }

    protected fun darkStatusBar() {
        //设置状态栏
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = option
    }


    /**
     * The identity check on each view's context means only views of destContext are cleared;
     * references to other contexts stay.
     */
    private fun fixInputMethodManagerLeak(destContext: Context?) {
        if (destContext == null) {
            return
        }
        val imm =
            destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                ?: return
        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (i in arr.indices) {
            val param = arr[i]

            try {
                val filed =
                    InputMethodManager::class.java.getDeclaredField(param)
                if (!filed.isAccessible) {
                    filed.isAccessible = true
                }
                val view = filed[imm]

                if (view is View) {
                    if (view.context === destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        filed[imm] = null // 置空，破坏掉path to gc节点
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    open fun isNeedEventBus() = false
}
