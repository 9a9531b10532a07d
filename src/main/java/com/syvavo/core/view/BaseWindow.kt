/*
 * Base for full-screen popup windows. It inflates a shared root FrameLayout, and each subclass
 * adds its own layout to it. Construction configures a focusable PopupWindow, inflates
 * getLayoutId() into the root and calls onInit(), so onInit runs inside the base constructor.
 * Subclass fields are not yet assigned at that point. The show methods place the content at the
 * bottom, in the centre or at a given spot. As an INetState it shows a lazily built loading
 * AlertDialog on LOADING and hides it on NORMAL, NO_INTERNET and ERROR.
 */
package com.syvavo.core.view

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.syvavo.core.R
import com.syvavo.core.net.INetState
import com.syvavo.core.net.State
import com.syvavo.core.utils.NavigationBarUtils
import com.syvavo.core.utils.dp2px

abstract class BaseWindow(protected open val context: FragmentActivity) : INetState {
    protected val mRootView: FrameLayout
    private val popupWindow: PopupWindow

    init {
        val inflater = LayoutInflater.from(context)
        mRootView = inflater.inflate(
            R.layout.window_base_layout,
            null
        ) as FrameLayout
        popupWindow =
            PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        // With clipping disabled the popup may extend past the screen bounds, which the negative y
        // offset in showBottom depends on.
        popupWindow.isClippingEnabled = false
        popupWindow.animationStyle = R.style.pop_animation

        // The subclass layout is attached here, and showBottom and showCenter expect it at child
        // index 0 of the root.
        inflater.inflate(getLayoutId(), mRootView, true)

        onInit()

        // The root fills the screen, so a tap on the area around the content acts as an outside
        // tap and dismisses only while autoCancel is true.
        mRootView.setOnClickListener {
            if (autoCancel) dismiss()
        }
        // Only the ACTION_UP of Back is consumed; the down event and all other keys return false.
        mRootView.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && autoCancel) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * This initializer runs after the init block, so a value assigned to autoCancel inside onInit
     * is overwritten with true; set it after construction.
     */
    open var autoCancel = true

    abstract fun getLayoutId(): Int

    /**
     * Called by dismiss() every time, even when the popup is not showing.
     */
    protected open fun onDismiss() {}

    abstract fun onInit()

    /**
     * Searches the whole root, so ids from the subclass layout resolve; a wrong T fails with
     * ClassCastException where the result is used.
     */
    fun <T : View> findViewById(id: Int): T {
        return mRootView.findViewById(id)
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    /**
     * 底部显示
     */
    open fun showBottom() {
        // Every show variant does nothing if the activity is finishing or destroyed or the popup
        // is already showing, so repeated calls do not stack.
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        if (popupWindow.isShowing) {
            return
        }
        // The gravity is set on the content inside the full-screen root, and the popup is then
        // shifted up by the returned height; a height of 126 places it at y = -126.
        val lp = mRootView.getChildAt(0).layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.BOTTOM
        // 解决虚拟键遮挡问题
        val navigationBarHeight =
            NavigationBarUtils.getNavigationBarHeightIfRoom(context)
        popupWindow.showAtLocation(
            context.window.decorView,
            Gravity.NO_GRAVITY,
            0, -navigationBarHeight
        )
    }

    open fun showBottom(parent: View) {
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        if (popupWindow.isShowing) {
            return
        }
        val lp = mRootView.getChildAt(0).layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.BOTTOM
        // 解决虚拟键遮挡问题
        val navigationBarHeight =
            NavigationBarUtils.getNavigationBarHeightIfRoom(context)
        popupWindow.showAtLocation(parent,
            Gravity.NO_GRAVITY, 0, -navigationBarHeight)
    }

    /**
     * Unlike the bottom variants, this applies no navigation bar offset.
     */
    open fun showCenter() {
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        if (popupWindow.isShowing) {
            return
        }
        // The gravity change stays on the content's layout params, so show() later reuses
        // whichever gravity was last set.
        val lp = mRootView.getChildAt(0).layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER
        popupWindow.showAtLocation(
            context.window.decorView,
            Gravity.NO_GRAVITY,
            0, 0
        )
    }

    open fun show() {
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        if (popupWindow.isShowing) {
            return
        }
        popupWindow.showAtLocation(
            context.window.decorView,
            Gravity.NO_GRAVITY,
            0, 0
        )
    }

    /**
     * Passes gravity and offsets straight to showAtLocation and leaves the content gravity as it
     * was.
     */
    open fun show(parent: View, gravity: Int, x: Int, y: Int) {
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        if (popupWindow.isShowing) {
            return
        }
        popupWindow.showAtLocation(
            parent,
            gravity, x, y
        )
    }

    /**
     * Any Throwable from closing the popup is swallowed, so dismiss() does not throw from here.
     */
    fun dismiss() {
        onDismiss()
        try {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 第二方案，暂时不用
     */
    @Deprecated("第二方案，暂时不用")
    private fun inStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val popupWindowClass = PopupWindow::class.java
            try {
                val field = popupWindowClass.getDeclaredField("mLayoutInScreen")
                field.isAccessible = true
                field.set(popupWindow, true)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Any other State value leaves the dialog as it is.
     */
    override fun onStateChanged(state: State) {
        when (state) {
            State.NORMAL -> hintLoading()
            State.LOADING -> showLoading()
            State.NO_INTERNET -> hintLoading()
            State.ERROR -> hintLoading()
            else -> {}
        }
    }

    /**
     * Builds the dialog on first use; if the activity is finishing or destroyed, nothing is built
     * and the null check skips show.
     */
    private fun showLoading() {
        checkDialog()
        dialog?.show()
    }

    /**
     * Does nothing before a dialog has been built.
     */
    private fun hintLoading() {
        dialog?.dismiss()
    }

    /**
     * Assigned only in checkDialog and reused afterwards, so it stays bound to this window's
     * activity.
     */
    private var dialog: AlertDialog? = null
    private fun checkDialog() {
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        if (dialog != null) {
            return
        }
        val root = LinearLayout(context)
        // Sizes are rounded dp conversions; at density 2, the 101x97 box becomes 202x194 px.
        root.layoutParams = ViewGroup.LayoutParams(dp2px(101f), dp2px(97f))
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.setBackgroundResource(R.drawable.loading_bg)

        val image = ImageView(context)
        val params =
            LinearLayout.LayoutParams(dp2px(40f), dp2px(33f))
        params.topMargin = dp2px(18f)
        image.layoutParams = params
        root.addView(image)


        val textView = TextView(context)
        textView.text = "正在加载"
        // The literal exceeds Int.MAX_VALUE, so it is a Long; toInt() keeps the same 32 bits as
        // the ARGB color.
        textView.setTextColor(0xFF383847.toInt())
        val textparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textparams.topMargin = dp2px(8f)
        textparams.leftMargin = dp2px(18f)
        textparams.rightMargin = dp2px(18f)
        textparams.bottomMargin = dp2px(18f)
        textView.layoutParams = textparams
        root.addView(textView)

        // Glide plays the GIF resource into the image view, and the built root becomes the whole
        // dialog content.
        Glide.with(context).asGif().load(R.drawable.loading).into(image)
        dialog = AlertDialog.Builder(context, R.style.dialog).setView(root).create()
    }
}
