/*
 * Shows a fixed-width status card: an icon above a gray caption, stacked vertically and centered,
 * on a white background with 10dp rounded corners. All three constructors build the same children,
 * so a change to one must be copied into the other two. Callers move the card between states with
 * searchEmpty, error, noNet, empty or loading. Each of these swaps the icon and sets or clears the
 * caption, except that empty may keep the old caption.
 */
package com.syvavo.core.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.syvavo.core.R
import com.syvavo.core.utils.dp2px
import com.syvavo.core.utils.dp2pxF

class StatusView : LinearLayout {
    private var statusTxt: TextView

    private var statusIcon: ImageView

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        statusIcon = ImageView(context)
        with(statusIcon) {
            adjustViewBounds = true
            layoutParams = LayoutParams(dp2px(116F), dp2px(88F)).apply {
                topMargin = dp2px(16F)
            }
        }
        addView(statusIcon)
        statusTxt = TextView(context)
        with(statusTxt) {
            setTextColor(0xFF8E8E8E.toInt())
            // At 184dp the caption fits inside the 200dp card width set below, and longer text
            // wraps onto more lines.
            layoutParams = LayoutParams(dp2px(184F), LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp2px(11F)
                bottomMargin = dp2px(18F)
            }
            gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(statusTxt)
        // These params are used when the view is added in code with addView(view) and no params.
        // Params passed by the caller or by layout inflation replace them.
        layoutParams = ViewGroup.LayoutParams(dp2px(200F), LayoutParams.WRAP_CONTENT)
        val drawable = GradientDrawable()
        drawable.setColor(0xFFFFFFFF.toInt());
        drawable.cornerRadius = dp2pxF(10F)
        background = drawable
    }

    /**
     * This sets up the same children as the one-argument constructor. The attrs go to
     * LinearLayout, and no StatusView-specific attributes are read.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        statusIcon = ImageView(context)
        with(statusIcon) {
            adjustViewBounds = true
            layoutParams = LayoutParams(dp2px(116F), dp2px(88F)).apply {
                topMargin = dp2px(16F)
            }
        }
        addView(statusIcon)
        statusTxt = TextView(context)
        with(statusTxt) {
            setTextColor(0xFF8E8E8E.toInt())
            layoutParams = LayoutParams(dp2px(184F), LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp2px(11F)
                bottomMargin = dp2px(18F)
            }
            gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(statusTxt)
        layoutParams = ViewGroup.LayoutParams(dp2px(200F), LayoutParams.WRAP_CONTENT)
        val drawable = GradientDrawable()
        drawable.setColor(0xFFFFFFFF.toInt());
        drawable.cornerRadius = dp2pxF(10F)
        background = drawable
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        statusIcon = ImageView(context)
        with(statusIcon) {
            adjustViewBounds = true
            layoutParams = LayoutParams(dp2px(116F), dp2px(88F)).apply {
                topMargin = dp2px(16F)
            }
        }
        addView(statusIcon)
        statusTxt = TextView(context)
        with(statusTxt) {
            setTextColor(0xFF8E8E8E.toInt())
            layoutParams = LayoutParams(dp2px(184F), LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp2px(11F)
                bottomMargin = dp2px(18F)
            }
            gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(statusTxt)
        layoutParams = ViewGroup.LayoutParams(dp2px(200F), LayoutParams.WRAP_CONTENT)
        val drawable = GradientDrawable()
        drawable.setColor(0xFFFFFFFF.toInt());
        drawable.cornerRadius = dp2pxF(10F)
        background = drawable
    }

    fun searchEmpty() {
        statusIcon.setImageResource(R.drawable.status_search_empty)
        statusTxt.setText(R.string.status_search_empty)
    }

    fun error() {
        statusIcon.setImageResource(R.drawable.status_error)
        statusTxt.setText(R.string.status_error)
    }

    fun noNet() {
        statusIcon.setImageResource(R.drawable.status_no_net)
        statusTxt.setText(R.string.status_no_net)
    }

    /**
     * A null txt keeps whatever caption the previous state left, so empty(null) after error()
     * shows the error text under the empty icon.
     */
    fun empty(txt: String?) {
        statusIcon.setImageResource(R.drawable.status_empty)
        if (txt != null) {
            statusTxt.text = txt
        }
    }

    fun loading() {
        // Glide loads the loading resource as an animated GIF into statusIcon asynchronously. The
        // caption is cleared so only the animation shows.
        Glide.with(context).asGif().load(R.drawable.loading).into(statusIcon)
        statusTxt.text = ""
    }
}
