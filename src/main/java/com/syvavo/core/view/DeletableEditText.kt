/*
 * An edit text that shows a clear icon at its right end while it holds text, and empties itself
 * when a touch ends over that icon. All three constructors attach the same watcher and styling.
 * The watcher recomputes the icon on every change, and onTouchEvent tests the raw touch point
 * against the rightmost 33dp of the view's on-screen bounds.
 */
package com.syvavo.core.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.syvavo.core.R
import com.syvavo.core.utils.dp2px

class DeletableEditText : AppCompatEditText {
    /**
     * Shown as the right compound drawable only while text is present.
     */
    private var deleteDrawable: Drawable?=resources.getDrawable(R.drawable.input_dele)

    constructor(context: Context) : super(context) {
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setDrawable()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
        // Called once so that text present at construction already gets the icon.
        setDrawable()
        setBackgroundResource(R.drawable.input_bg)
        // Minimum height of 46dp, with 20dp padding on the left and 10dp on the right, where the
        // icon sits.
        minHeight = dp2px( 46.0f)
        setPadding(dp2px(20.0f), 0, dp2px(10.0f), 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setDrawable()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
        setDrawable()
        setBackgroundResource(R.drawable.input_bg)
        minHeight = dp2px( 46.0f)
        setPadding(dp2px( 20.0f), 0, dp2px( 10.0f), 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setDrawable()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
        setDrawable()
        setBackgroundResource(R.drawable.input_bg)
        minHeight = dp2px( 46.0f)
        setPadding(dp2px(20.0f), 0, dp2px( 10.0f), 0)
    }


    /**
     * Empty text removes all compound drawables; any text puts deleteDrawable on the right.
     */
    private fun setDrawable() {
        if (length() < 1)
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null, deleteDrawable, null)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event==null) super.onTouchEvent(event)
        if (deleteDrawable != null)
            if (event!!.action == MotionEvent.ACTION_UP) {
                // Raw coordinates are screen-based, as are the bounds from getGlobalVisibleRect,
                // so the two compare directly.
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                val rect = Rect()
                getGlobalVisibleRect(rect)
                // The hit zone starts 33dp left of the visible right edge. At 3x density that is
                // 99px, so with a right edge at 1000 an up event with x from 901 to 999 inside the
                // view's height clears the text.
                rect.left = rect.right - dp2px( 33.0f)
                if (rect.contains(x, y))
                    setText("")
            }
        // The event is still passed on, so normal cursor and focus handling also happen.
        return super.onTouchEvent(event)
    }

    /**
     * Returns the content with surrounding whitespace removed; a null text yields the string
     * "null".
     */
    fun text():String{
        return text?.trim().toString().trim()
    }
}
