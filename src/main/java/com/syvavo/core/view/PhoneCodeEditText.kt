/*
 * Builds a verification-code field from three children: a numeric single-line input limited to 6
 * digits, a send-code text button pinned to the end, and a 1dp divider just left of it. Clicking
 * the button only forwards to callback. The caller decides whether to request a code and then
 * calls startTimer(), which runs a 60-second countdown that disables the button and shows the
 * seconds left. stopTimer() ends the countdown early and restores the button. Callers read the
 * entered code through text().
 */
package com.syvavo.core.view

import android.content.Context
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.syvavo.core.R
import com.syvavo.core.utils.dp2px

class PhoneCodeEditText : RelativeLayout {

    /**
     * The callback is invoked on each click of the send button while the button is enabled, and a
     * null value means clicks do nothing.
     */
    var callback: OnStartClickCallback? = null

    private val input = TextInputEditText(context)

    private val codeView = TextView(context)

    /**
     * The two-argument constructor fills this from XML, and assigning it afterwards does not
     * change the input's hint.
     */
    var hint: String? = null

    interface OnStartClickCallback {
        fun onClick()
    }

    /**
     * The timer counts 60 s in 1 s steps. Each tick keeps the button disabled, and onFinish
     * restores the label and re-enables it.
     */
    private val timer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            codeView.text = "发送验证码"
            codeView.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the time left, so 59400 ms shows as 59s.
            codeView.text = "已发送(${millisUntilFinished / 1000}s)"
            codeView.isEnabled = false
        }

    }

    /**
     * The one- and three-argument constructors run the same setup as the two-argument one, but
     * without reading the hint attribute.
     */
    constructor(context: Context) : super(context) {
        // The 100dp end padding keeps digits from running under the send button, whose width
        // follows its text.
        input.setPadding(dp2px(20f), 0, dp2px(100f), 0)
        input.background = null
        input.setSingleLine()
        // TYPE_CLASS_NUMBER together with a 6-character LengthFilter limits entry to digits and
        // cuts anything longer at 6.
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        input.setTextColor(0xffededed.toInt())
        input.setHintTextColor(0xff8e8e8e.toInt())
        input.hint = "请输入验证码"
        val params = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            dp2px(46f)
        )
        addView(input, params)
        input.setBackgroundResource(R.drawable.input_bg)
        codeView.setTextColor(0xff806efa.toInt())
        val padding = dp2px(10f)
        codeView.setPadding(padding, 0, padding, 0)
        codeView.gravity = Gravity.CENTER_VERTICAL
        // The id is needed because the divider is placed with LEFT_OF and ALIGN_BOTTOM relative to
        // this view.
        codeView.id = View.generateViewId()
        codeView.text = "发送验证码"
        val codeParams = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            dp2px(46f)
        )
        codeParams.addRule(ALIGN_PARENT_END)
        codeParams.addRule(ALIGN_PARENT_RIGHT)
        addView(codeView, codeParams)
        val lineView = View(context)
        lineView.setBackgroundColor(0xffededed.toInt())
        val lineParams = LayoutParams(dp2px(1f), dp2px(24f))
        lineParams.addRule(LEFT_OF, codeView.id)
        // Aligning the bottoms and adding a 10dp bottom margin places the 24dp line inside the
        // 46dp button height: 46 − 24 − 10 = 12dp above it and 10dp below.
        lineParams.addRule(ALIGN_BOTTOM, codeView.id)
        lineParams.bottomMargin = dp2px(10f)
        addView(lineView, lineParams)
        // A click does not start the countdown itself, so the callback owner must call startTimer.
        codeView.setOnClickListener {
            if (callback != null) {
                callback!!.onClick()
            }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        input.setPadding(dp2px(20f), 0, dp2px(100f), 0)
        input.background = null
        input.setSingleLine()
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        input.setTextColor(0xffededed.toInt())
        input.setHintTextColor(0xff8e8e8e.toInt())
        input.hint = "请输入验证码"
        val params = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            dp2px(46f)
        )
        addView(input, params)
        input.setBackgroundResource(R.drawable.input_bg)
        codeView.setTextColor(0xff806efa.toInt())
        val padding = dp2px(10f)
        codeView.setPadding(padding, 0, padding, 0)
        codeView.gravity = Gravity.CENTER_VERTICAL
        codeView.id = View.generateViewId()
        codeView.text = "发送验证码"
        val codeParams = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            dp2px(46f)
        )
        codeParams.addRule(ALIGN_PARENT_END)
        codeParams.addRule(ALIGN_PARENT_RIGHT)
        addView(codeView, codeParams)
        val lineView = View(context)
        lineView.setBackgroundColor(0xffededed.toInt())
        val lineParams = LayoutParams(dp2px(1f), dp2px(24f))
        lineParams.addRule(LEFT_OF, codeView.id)
        lineParams.addRule(ALIGN_BOTTOM, codeView.id)
        lineParams.bottomMargin = dp2px(10f)
        addView(lineView, lineParams)
        codeView.setOnClickListener {
            if (callback != null) {
                callback!!.onClick()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        input.setPadding(dp2px(20f), 0, dp2px(100f), 0)
        input.background = null
        input.setSingleLine()
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        input.setTextColor(0xffededed.toInt())
        input.setHintTextColor(0xff8e8e8e.toInt())
        input.hint = "请输入验证码"
        val params = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            dp2px(46f)
        )
        addView(input, params)
        input.setBackgroundResource(R.drawable.input_bg)
        codeView.setTextColor(0xff806efa.toInt())
        val padding = dp2px(10f)
        codeView.setPadding(padding, 0, padding, 0)
        codeView.gravity = Gravity.CENTER_VERTICAL
        codeView.id = View.generateViewId()
        codeView.text = "发送验证码"
        val codeParams = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            dp2px(46f)
        )
        codeParams.addRule(ALIGN_PARENT_END)
        codeParams.addRule(ALIGN_PARENT_RIGHT)
        addView(codeView, codeParams)
        val lineView = View(context)
        lineView.setBackgroundColor(0xffededed.toInt())
        val lineParams = LayoutParams(dp2px(1f), dp2px(24f))
        lineParams.addRule(LEFT_OF, codeView.id)
        lineParams.addRule(ALIGN_BOTTOM, codeView.id)
        lineParams.bottomMargin = dp2px(10f)
        addView(lineView, lineParams)
        codeView.setOnClickListener {
            if (callback != null) {
                callback!!.onClick()
            }
        }
        // The hint is read from the PasswordEditText styleable, and a null result keeps the
        // default hint.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText, 0, 0)
        hint = typeArray.getString(R.styleable.PasswordEditText_hint)
        typeArray.recycle()
        if (hint != null) {
            input.hint = hint
        }

    }

    /**
     * Surrounding whitespace is trimmed from the entered code.
     */
    fun text(): String {
        return input.text?.trim().toString()
    }

    /**
     * While the countdown runs, onTick keeps the button disabled, so further clicks do not reach
     * the callback until onFinish.
     */
    fun startTimer() {
        timer.start()
    }

    fun stopTimer() {
        // cancel() does not run onFinish, so it is called here to restore the label and re-enable
        // the button.
        timer.cancel()
        timer.onFinish()
    }
}
