/*
 * View model that shows a loading dialog and a status view over an attached activity in response
 * to network state changes. attachActivity sets the activity and drops any UI built for a previous
 * one. Every show or hide call is ignored unless that activity is present and neither finishing
 * nor destroyed. detachActivity dismisses and removes that UI, then calls onDestory, which
 * unregisters from EventBus when isNeedEventBus is true; a later attachActivity registers again.
 */
package com.syvavo.core.component

import android.app.Application
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel

import com.bumptech.glide.Glide
import com.syvavo.core.R
import com.syvavo.core.net.INetState
import com.syvavo.core.net.State
import com.syvavo.core.utils.dp2px
import com.syvavo.core.view.StatusView

import org.greenrobot.eventbus.EventBus

open class BaseViewModel(app: Application) : AndroidViewModel(app), INetState {

    /**
     * Created lazily by checkShown and added to the attached activity's window.
     */
    private var statusView: StatusView? = null
    /**
     * Created lazily by showDialog and reused for later loading states.
     */
    private var dialog: AlertDialog? = null
    protected var context: FragmentActivity? = null


    init {
        onInit()
    }

    /**
     * 初始化
     */
    private fun onInit() {
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 是否需要订阅EventBus事件
     */
    open fun isNeedEventBus(): Boolean {
        return false
    }

    open fun onDestory() {
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 附加Activity
     *
     * @param context
     */
    fun attachActivity(context: FragmentActivity?) {
        // Compared by identity: the dialog and status view were built with the old activity, so
        // they are dropped here and rebuilt on the next show call.
        if (this.context !== context) {
            dialog = null
            statusView = null
        }
        this.context = context
        // The isRegistered check avoids a second registration when the constructor has already
        // registered and detachActivity has not run since.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 解除Activity
     */
    fun detachActivity() {
        context = null
        // Errors from dismissing are ignored so that the rest of the cleanup still runs.
        try {
            dialog?.dismiss()
        } catch (e: Throwable) {
        }
        dialog = null
        (statusView?.parent as? ViewGroup)?.removeView(statusView)
        statusView = null
        // Called last. Overriding it extends the detach cleanup, and an override keeps EventBus
        // unregistered only if it calls super.
        onDestory()
    }

    override fun onStateChanged(state: State) {
        // LOADING shows the dialog; NORMAL, NO_INTERNET and ERROR all only hide it; any other
        // state does nothing.
        when (state) {
            State.NORMAL -> hintLoading()
            State.LOADING -> showLoading()
            State.NO_INTERNET -> {
                hintLoading()
            }
            State.ERROR -> {
                hintLoading()
            }
            else -> {
            }
        }
    }

    private fun showNoNet() {
        if (context != null && !context!!.isDestroyed && !context!!.isFinishing) {
            checkShown()
            statusView!!.noNet()
        }
    }

    fun showSearchEmpty() {
        if (context != null && !context!!.isDestroyed && !context!!.isFinishing) {
            checkShown()
            statusView!!.searchEmpty()
        }
    }

    private fun showError() {
        if (context != null && !context!!.isDestroyed && !context!!.isFinishing) {
            checkShown()
            statusView!!.error()
        }
    }

    fun showEmpty(txt: String) {
        if (context != null && !context!!.isDestroyed && !context!!.isFinishing) {
            checkShown()
            statusView!!.empty(txt)
        }
    }


    fun showLoading() {
        if (context != null && !context!!.isDestroyed && !context!!.isFinishing) {
            showDialog()
        }
    }

    fun hintLoading() {
        if (context != null && !context!!.isDestroyed && !context!!.isFinishing) {
            // Dismiss errors are swallowed, and if no dialog has been built yet nothing happens.
            try {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * The first call builds a vertical layout of dp2px(300f) square. It holds a dp2px(300f) by
     * dp2px(150f) image playing a GIF and a white 18sp caption, and is shown as a non-cancelable
     * dialog, so only hintLoading or detachActivity close it. Later calls show the same dialog
     * again.
     */
    private fun showDialog() {
        if (dialog == null) {
            val content = LinearLayout(context!!)
            content.layoutParams = ViewGroup.LayoutParams(dp2px(300f), dp2px(300f))
            content.orientation = LinearLayout.VERTICAL
            content.gravity = Gravity.CENTER_HORIZONTAL
            val iv = ImageView(context!!)
            val lp = LinearLayout.LayoutParams(dp2px(300f), dp2px(150f))
            lp.topMargin = dp2px(10f)
            iv.layoutParams = lp
            content.addView(iv)
            val tv = TextView(context!!)
            tv.text = "努力加载中"
            tv.textSize = 18f
            tv.setTextColor(Color.WHITE)
            val lp2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp2.bottomMargin = dp2px(18f)
            tv.layoutParams = lp2
            content.addView(tv)
            Glide.with(context!!).asGif().load(R.drawable.loading_car).into(iv)
            dialog = AlertDialog.Builder(context!!, R.style.dialog).setView(content).setCancelable(false).create()
            dialog?.show()
        } else {
            if (dialog != null) {
                dialog!!.show()
            }
        }
    }

    /**
     * Adds one StatusView, centered, to the window's decor view the first time, and makes it
     * visible on every call; callers must already have checked context.
     */
    private fun checkShown() {
        if (statusView == null) {
            statusView = StatusView(context!!)
            val rootView = (context!!.window.decorView as FrameLayout)
            val rootlp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rootlp.gravity = Gravity.CENTER
            rootView.addView(statusView, rootlp)
        }
        statusView!!.visibility = View.VISIBLE
    }

    /**
     * 显示空页面
     *
     * @param txt
     */
    protected fun showEmptyInFragment(tag: String?, txt: String?, topMargin: Int = dp2px(100f)) {
        // Acts only on a fragment with the given tag that is a BaseFragment. A StatusView with id
        // statusView in its root is reused; otherwise a new one is added, horizontally centered
        // and topMargin pixels down (default dp2px(100f)). Either way it shows the empty state
        // with txt.
        if (context != null) {
            val fmanager = context!!.supportFragmentManager
            if (fmanager != null) {
                val fragment = fmanager.findFragmentByTag(tag)
                if (fragment != null && fragment is BaseFragment<*>) {
                    var statusView = fragment.mRootView.findViewById<StatusView>(R.id.statusView)
                    if (statusView != null) {
                        statusView.empty(txt)
                    } else {
                        statusView = StatusView(context!!)
                        val rootlp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        rootlp.gravity = Gravity.CENTER_HORIZONTAL
                        rootlp.topMargin = topMargin
                        statusView.empty(txt)
                        fragment.mRootView.addView(statusView, rootlp)
                    }
                }
            }
        }
    }
}
