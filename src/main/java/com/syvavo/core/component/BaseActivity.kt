/*
 * Gives subclassed screens one lifecycle order. onCreate hides the soft keyboard, records the
 * activity in ActivityCollector, sets a light status bar, and registers with EventBus when
 * isNeedEventBus allows. It then sets the layout, calls initView, attaches the model and defers
 * initData until the main queue is idle. onDestroy reverses the model, collector and EventBus
 * steps, so isNeedEventBus must give the same answer at both points.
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

abstract class BaseActivity<T : BaseViewModel> : AppCompatActivity() {
    /**
     * For onCreate to attach it, a subclass must assign this by the end of initView; a null model
     * is simply skipped.
     */
    var model: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        ActivityCollector.addActivity(this,javaClass)
        lightStatusBar()
        if (isNeedEventBus()) EventBus.getDefault().register(this)
        // A layout id of 0 skips setContentView, so the subclass can set its content itself in
        // initView.
        if (getContentView()!=0)
            setContentView(getContentView())
        initView(savedInstanceState)
        model?.attachActivity(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Returning false removes the idle handler after its first run, so initData runs once
            // per onCreate, after messages already queued on the main thread.
            Looper.getMainLooper().queue.addIdleHandler {
                initData()
                false
            }
        } else {
            // Older releases post initData to this thread's queue instead, so it still runs only
            // after onCreate returns.
            Handler().post { initData() }
        }

    }

    abstract fun initData()

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun getContentView(): Int

    override fun onDestroy() {
        super.onDestroy()
        model?.detachActivity()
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

    override fun onResume() {
        super.onResume()
    }
    /**
     * Nulls each listed InputMethodManager field whose view's context is destContext by identity;
     * a reflection failure on one field is printed and the loop goes on to the next.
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
    open  fun isNeedEventBus()=false
}
