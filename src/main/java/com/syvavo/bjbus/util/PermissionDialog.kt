/*
 * Builds the permission dialog in code: a text line above two buttons aligned to the end, all with
 * 16 dp padding. Instances come only from Builder, which passes the context and listener to the
 * private constructor, and each button click is forwarded to the listener along with the dialog
 * itself.
 */
package com.syvavo.bjbus.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.syvavo.bjbus.R

/**
 * Tells why a permission is needed before the system asks for it; the listener hears which
 * button was pressed.
 */
class PermissionDialog private constructor(context: Context, listener: OnClickListener?) : Dialog(context, R.style.BaseDialog) {

    init {
        // 16 dp in pixels, so 48 px at a density of 3.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply { text = "需要相机、存储和定位权限，用于人脸核验和签到" })
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        buttons.addView(TextView(context).apply {
            text = "取消"
            setPadding(padding, padding, padding, 0)
            // Neither button dismisses the dialog. The listener receives the dialog so it can do
            // that, and with no listener a click does nothing.
            setOnClickListener { listener?.onCancelClick(this@PermissionDialog) }
        })
        buttons.addView(TextView(context).apply {
            text = "去授权"
            setPadding(padding, padding, 0, 0)
            setOnClickListener { listener?.onOkClick(this@PermissionDialog) }
        })
        root.addView(buttons)
        setContentView(root)
    }

    class Builder {
        private var context: Context? = null
        private var listener: OnClickListener? = null

        fun setContext(context: Context) = apply { this.context = context }

        fun setOnClickListener(listener: OnClickListener) = apply { this.listener = listener }

        /**
         * setContext must be called before build, which throws on a null context; the listener may
         * be left unset.
         */
        fun build() = PermissionDialog(context!!, listener)
    }

    interface OnClickListener {
        fun onCancelClick(dialog: PermissionDialog)
        fun onOkClick(dialog: PermissionDialog)
    }
}
