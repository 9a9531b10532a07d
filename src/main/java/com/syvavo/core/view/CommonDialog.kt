/*
 * Shows a two-button confirmation dialog whose message, button texts and click handlers are set
 * through chained setters that return this. onInit looks up the views, and the text setters
 * dereference them with !!, so those setters need onInit to have run first. Either button runs its
 * optional listener and then dismisses the dialog.
 */
package com.syvavo.core.view

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syvavo.core.R

class CommonDialog(context: FragmentActivity) : BaseWindow(context) {
    private var messageView: TextView? = null
    private var negativeView: TextView? = null
    private var positiveView: TextView? = null
    private var negativeL: View.OnClickListener? = null
    private var positiveL: View.OnClickListener? = null

    override fun getLayoutId(): Int =
        R.layout.window_common_dialog

    override fun onInit() {
        messageView = findViewById(R.id.message)
        negativeView = findViewById(R.id.negative)
        positiveView = findViewById(R.id.positive)

        // The listener runs before dismiss, and the dialog closes even when no listener is set.
        negativeView!!.setOnClickListener {
            if (negativeL != null)
                negativeL!!.onClick(it)
            dismiss()
        }
        positiveView!!.setOnClickListener {
            if (positiveL != null)
                positiveL!!.onClick(it)
            dismiss()
        }
    }

    fun message(message: String): CommonDialog {
        messageView!!.text = message
        return this
    }

    fun negative(txt: String): CommonDialog {
        negativeView!!.text = txt
        return this
    }

    fun negative(txt: String, l: View.OnClickListener): CommonDialog {
        negativeView!!.text = txt
        negativeL = l
        return this
    }

    /**
     * Sets only the handler and keeps the layout's button text.
     */
    fun negative(l: View.OnClickListener): CommonDialog {
        negativeL = l
        return this
    }

    fun positive(txt: String): CommonDialog {
        positiveView!!.text = txt
        return this
    }

    fun positive(txt: String, l: View.OnClickListener): CommonDialog {
        positiveView!!.text = txt
        positiveL = l
        return this
    }

    fun positive(l: View.OnClickListener): CommonDialog {
        positiveL = l
        return this
    }

    /**
     * Uses a safe call, so unlike the text setters it does nothing if the views are not yet bound.
     */
    fun hintNegative(): CommonDialog {
        negativeView?.visibility = View.GONE
        return this
    }
}
