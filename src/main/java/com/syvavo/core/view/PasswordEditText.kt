/*
 * Builds a password field from three children in a RelativeLayout: a single-line input capped at
 * 16 characters, a show/hide icon pinned to the end, and a clear icon just left of it. Clicking
 * the show/hide icon flips isHint, the icon image and the input type together, so the three stay
 * in step. A text watcher shows the clear icon only while the input holds text; clicking it
 * empties the input, which hides the icon again. Callers read the value through text(). Each
 * constructor runs the same setup, and only the two-argument one also reads a hint attribute from
 * XML.
 */
package com.syvavo.core.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputEditText
import com.syvavo.core.R
import com.syvavo.core.utils.dp2px

class PasswordEditText : RelativeLayout {

    /**
     * 是否处于隐藏密码状态
     */
    private var isHint = true

    /**
     * 输入框
     */
    private val input = TextInputEditText(context)

    /**
     * 眼睛
     */
    private val hintView: ImageView = ImageView(context)

    /**
     * 删除
     */
    private val deleteView: ImageView = ImageView(context)

    /**
     * Children are added in the order input, show/hide icon, clear icon, so the icons are drawn
     * over the right side of the input.
     */
    constructor(context: Context) : super(context) {
        // The 85dp end padding keeps typed text clear of both icons: 24dp icon + 10dp margin +
        // 22dp icon + 20dp margin = 76dp, which fits inside 85dp.
        input.setPadding(dp2px(20f), 0, dp2px(85f), 0)
        input.setSingleLine()
        input.setTextColor(0xffededed.toInt())
        input.setHintTextColor(0xff8e8e8e.toInt())
        input.hint = "请输入密码"
        // This replaces any existing filters, and typed or pasted text longer than 16 characters
        // is cut at 16.
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        val params = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            dp2px(46f)
        )
        addView(input, params)
        // The input starts masked, matching isHint = true and the closed-eye icon set below.
        input.inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        input.setBackgroundResource(R.drawable.input_bg)
        // The id must be assigned before the clear icon's LEFT_OF rule refers to it.
        hintView.id = View.generateViewId()
        hintView.setImageResource(R.drawable.input_close)
        val hintParams = RelativeLayout.LayoutParams(dp2px(24f), dp2px(22f))
        // Both the end and the right rules are set, and both margins are set to the same 10dp, so
        // the icon sits at the same edge whichever rule the layout applies.
        hintParams.addRule(ALIGN_PARENT_END)
        hintParams.addRule(ALIGN_PARENT_RIGHT)
        hintParams.addRule(CENTER_VERTICAL)
        hintParams.rightMargin = dp2px(10f)
        hintParams.marginEnd = dp2px(10f)
        addView(hintView, hintParams)
        deleteView.id = View.generateViewId()
        deleteView.setImageResource(R.drawable.input_dele)
        val deleteParams = RelativeLayout.LayoutParams(dp2px(22f), dp2px(22f))
        deleteParams.addRule(CENTER_VERTICAL)
        // The clear icon sits immediately left of the show/hide icon, and its 20dp right margin
        // leaves a 20dp gap between them.
        deleteParams.addRule(LEFT_OF, hintView.id)
        deleteParams.rightMargin = dp2px(20f)
        deleteParams.marginEnd = dp2px(20f)
        addView(deleteView, deleteParams)
        // The clear icon is hidden at first because the input starts empty, and from here on the
        // text watcher controls it.
        deleteView.visibility = View.GONE
        deleteView.setOnClickListener {
            // Clearing the input fires onTextChanged with empty text, which hides this icon again.
            input.setText("")
        }
        hintView.setOnClickListener {
            // When isHint is true the text is masked, so the first click reveals it and the next
            // click masks it again.
            if (isHint) {
                isHint = false
                hintView.setImageResource(R.drawable.input_open)
                input.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                isHint = true
                hintView.setImageResource(R.drawable.input_close)
                input.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Changing the input type can move the cursor, so it is put back after the last
            // character.
            input.setSelection(input.length())
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // This runs on every edit, including setText from code, so the clear icon follows the
            // current length. For example, deleting the last character leaves length 0 and hides
            // the icon.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.isEmpty()) {
                        deleteView.visibility = View.GONE
                    } else {
                        deleteView.visibility = View.VISIBLE
                    }
                }
            }

        })
    }

    /**
     * This constructor runs the same setup as the one-argument constructor and does not read the
     * XML hint attribute.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        input.setPadding(dp2px(20f), 0, dp2px(85f), 0)
        input.setSingleLine()
        input.setTextColor(0xffededed.toInt())
        input.setHintTextColor(0xff8e8e8e.toInt())
        input.hint = "请输入密码"
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        val params = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            dp2px(46f)
        )
        addView(input, params)
        input.inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        input.setBackgroundResource(R.drawable.input_bg)
        hintView.id = View.generateViewId()
        hintView.setImageResource(R.drawable.input_close)
        val hintParams = RelativeLayout.LayoutParams(dp2px(24f), dp2px(22f))
        hintParams.addRule(ALIGN_PARENT_END)
        hintParams.addRule(ALIGN_PARENT_RIGHT)
        hintParams.addRule(CENTER_VERTICAL)
        hintParams.rightMargin = dp2px(10f)
        hintParams.marginEnd = dp2px(10f)
        addView(hintView, hintParams)
        deleteView.id = View.generateViewId()
        deleteView.setImageResource(R.drawable.input_dele)
        val deleteParams = RelativeLayout.LayoutParams(dp2px(22f), dp2px(22f))
        deleteParams.addRule(CENTER_VERTICAL)
        deleteParams.addRule(LEFT_OF, hintView.id)
        deleteParams.rightMargin = dp2px(20f)
        deleteParams.marginEnd = dp2px(20f)
        addView(deleteView, deleteParams)
        deleteView.visibility = View.GONE
        deleteView.setOnClickListener {
            input.setText("")
        }
        // This is the same toggle as in the other constructors. Each click sets the icon to match
        // the state just entered.
        hintView.setOnClickListener {
            if (isHint) {
                isHint = false
                hintView.setImageResource(R.drawable.input_open)
                input.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                isHint = true
                hintView.setImageResource(R.drawable.input_close)
                input.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            input.setSelection(input.length())
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.isEmpty()) {
                        deleteView.visibility = View.GONE
                    } else {
                        deleteView.visibility = View.VISIBLE
                    }
                }
            }

        })
    }

    /**
     * This constructor is used when the view is inflated from XML. After the shared setup it reads
     * the hint attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        input.setPadding(dp2px(20f), 0, dp2px(85f), 0)
        input.setSingleLine()
        input.setTextColor(0xffededed.toInt())
        input.setHintTextColor(0xff8e8e8e.toInt())
        input.hint = "请输入密码"
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        val params = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            dp2px(46f)
        )
        addView(input, params)
        input.inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        input.setBackgroundResource(R.drawable.input_bg)
        hintView.id = View.generateViewId()
        hintView.setImageResource(R.drawable.input_close)
        val hintParams = RelativeLayout.LayoutParams(dp2px(24f), dp2px(22f))
        hintParams.addRule(ALIGN_PARENT_END)
        hintParams.addRule(ALIGN_PARENT_RIGHT)
        hintParams.addRule(CENTER_VERTICAL)
        hintParams.rightMargin = dp2px(10f)
        hintParams.marginEnd = dp2px(10f)
        addView(hintView, hintParams)
        deleteView.id = View.generateViewId()
        deleteView.setImageResource(R.drawable.input_dele)
        val deleteParams = RelativeLayout.LayoutParams(dp2px(22f), dp2px(22f))
        deleteParams.addRule(CENTER_VERTICAL)
        deleteParams.addRule(LEFT_OF, hintView.id)
        deleteParams.rightMargin = dp2px(20f)
        deleteParams.marginEnd = dp2px(20f)
        addView(deleteView, deleteParams)
        deleteView.visibility = View.GONE
        deleteView.setOnClickListener {
            input.setText("")
        }
        hintView.setOnClickListener {
            if (isHint) {
                isHint = false
                hintView.setImageResource(R.drawable.input_open)
                input.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                isHint = true
                hintView.setImageResource(R.drawable.input_close)
                input.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            input.setSelection(input.length())
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.isEmpty()) {
                        deleteView.visibility = View.GONE
                    } else {
                        deleteView.visibility = View.VISIBLE
                    }
                }
            }

        })
        // The typed array is recycled right after the read. A missing attribute gives null, which
        // keeps the default hint set above.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText, 0, 0)
        val hint = typeArray.getString(R.styleable.PasswordEditText_hint)
        typeArray.recycle()
        if (hint != null) {
            input.hint = hint
        }
    }

    /**
     * Leading and trailing whitespace is trimmed, so "  abc " returns "abc" while spaces inside
     * the text are kept.
     */
    fun text(): String {
        return input.text?.trim().toString()
    }


}
