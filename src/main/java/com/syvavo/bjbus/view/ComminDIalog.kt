/*
 * Shows a blocking loading dialog over a given activity, with an animated picture and a fixed
 * caption, and hides it again. The dialog is built on the first showDialog call and kept in the
 * instance. Later calls only show that same dialog again, and hintDialog dismisses it. Each
 * instance owns its own dialog, so show and hide must go through the same instance.
 */
package com.syvavo.bjbus.view

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.core.utils.dp2px

class ComminDIalog {
    companion object {
        var dialog: AlertDialog? = null
    }

    private var loadingDialog: AlertDialog? = null

    fun showDialog(context: AppCompatActivity) {
        // Showing a dialog over a finishing or destroyed activity would fail, so the call does
        // nothing then.
        if (context.isDestroyed || context.isFinishing) return
        if (loadingDialog == null) {
            val ll = LinearLayout(context)
            ll.layoutParams =
                ViewGroup.LayoutParams(300F.dp2px(), 300F.dp2px())
            ll.orientation = LinearLayout.VERTICAL
            ll.gravity = Gravity.CENTER_HORIZONTAL
            val iv = ImageView(context)
            val lp = LinearLayout.LayoutParams(300F.dp2px(), 150F.dp2px())
            lp.topMargin = 10F.dp2px()
            iv.layoutParams = lp
            ll.addView(iv)
            val tv = TextView(context)
            tv.text = "努力加载中"
            tv.textSize = 18F
            tv.setTextColor(Color.WHITE)
            val lpt = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lpt.bottomMargin = 18F.dp2px()
            tv.layoutParams = lpt
            ll.addView(tv)
            Glide.with(context).asGif().load(R.drawable.loading_car).into(iv)
            loadingDialog =
                AlertDialog.Builder(context, R.style.dialog).setView(ll)
                    .setCancelable(false).create()
            loadingDialog?.show()
        } else {
            loadingDialog?.show()
        }
    }

    fun hintDialog(context: AppCompatActivity) {
        loadingDialog?.apply {
            // Errors while dismissing, such as a window already gone, are swallowed, and a dialog
            // that was never built is left alone.
            try {
                if (this != null) {
                    dismiss()
                }
            } catch (e: Throwable) {

            }
        }
    }
}
