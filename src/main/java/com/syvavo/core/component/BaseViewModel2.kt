/*
 * View model that shows a loading dialog and a status view over an attached activity in response
 * to network state changes, tied to the view model's own lifetime. attachActivity only swaps the
 * activity and drops UI built for an earlier one. EventBus registration happens at construction
 * when isNeedEventBus is true and is undone in onCleared, which also drops the activity. Show and
 * hide calls do nothing unless the activity is present and neither finishing nor destroyed.
 */
package com.syvavo.core.component

import android.app.Application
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
import androidx.lifecycle.LifecycleObserver

import com.bumptech.glide.Glide
import com.syvavo.core.R
import com.syvavo.core.net.INetState
import com.syvavo.core.net.State
import com.syvavo.core.utils.dp2px
import com.syvavo.core.view.StatusView

import org.greenrobot.eventbus.EventBus

open class BaseViewModel2(app: Application) : AndroidViewModel(app), INetState, LifecycleObserver {

    /**
     * Built lazily by checkShown on the current activity's decor view, and reset when a different
     * activity is attached.
     */
    private var statusView: StatusView? = null
    /**
     * Built lazily by checkDialog, and reset when a different activity is attached.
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

    /**
     * 附加Activity
     *
     * @param context
     */
    fun attachActivity(context: FragmentActivity?) {
        // Compared by identity, since the dialog and status view hold the old activity; unlike
        // BaseViewModel, this method does not register with EventBus.
        if (this.context !== context) {
            dialog = null
            statusView = null
        }
        this.context = context
    }

    /**
     * Runs when the view model's owner clears it. Afterwards every show or hide call is a no-op
     * because context is null.
     */
    override fun onCleared() {
        super.onCleared()
        context = null
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStateChanged(state: State) {
        // LOADING builds the dialog if needed and shows it; NORMAL, NO_INTERNET and ERROR only
        // hide it; other states are ignored.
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
            // checkDialog only creates the dialog, so later calls show the same instance again.
            checkDialog()
            dialog?.show()
        }
    }

    fun hintLoading() {
        if (context != null && !context!!.isDestroyed && !context!!.isFinishing) {
            try {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            } catch (e: Throwable) {
            }
        }
    }

    private fun checkDialog() {
        // Builds a vertical panel of dp2px(101f) by dp2px(97f) with a background drawable. It
        // holds a dp2px(40f) by dp2px(33f) GIF image set dp2px(18f) down, plus a caption with
        // dp2px(18f) side and bottom margins. The dialog keeps AlertDialog's default cancelable
        // setting, so a back press can dismiss it.
        if (dialog == null) {
            val content = LinearLayout(context!!)
            content.layoutParams = ViewGroup.LayoutParams(dp2px(101f), dp2px(97f))
            content.orientation = LinearLayout.VERTICAL
            content.gravity = Gravity.CENTER_HORIZONTAL
            content.setBackgroundResource(R.drawable.loading_bg)
            val iv = ImageView(context!!)
            val lp = LinearLayout.LayoutParams(dp2px(40f), dp2px(33f))
            lp.topMargin = dp2px(18f)
            iv.layoutParams = lp
            content.addView(iv)
            val tv = TextView(context!!)
            tv.text = "正在加载"
            // The literal exceeds Int.MAX_VALUE, so Kotlin types it as Long, and toInt() keeps the
            // same 32 bits as a color int.
            tv.setTextColor(0xff383847.toInt())
            val lp2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp2.topMargin = dp2px(8f)
            lp2.leftMargin = dp2px(18f)
            lp2.rightMargin = dp2px(18f)
            lp2.bottomMargin = dp2px(18f)
            tv.layoutParams = lp2
            content.addView(tv)
            Glide.with(context!!).asGif().load(R.drawable.loading).into(iv)
            dialog = AlertDialog.Builder(context!!, R.style.dialog).setView(content).create()
        }
    }

    /**
     * Adds the StatusView to the decor view, centered, only the first time, and sets it visible on
     * every call; context must already be checked as non-null.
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
        // Acts only on a tagged fragment that is a BaseFragment. It reuses the StatusView with id
        // statusView in that fragment's root, or else adds a new one horizontally centered and
        // topMargin pixels down. Either way it shows the empty state with txt.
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
