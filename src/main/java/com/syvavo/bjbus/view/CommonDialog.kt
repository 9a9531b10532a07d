/*
 * A confirm-style dialog fragment whose title, message, hint, checkbox and two buttons are each
 * optional. Builder collects the choices, and build packs the texts and flags into the fragment's
 * arguments while handing the two listeners over as plain fields. show then adds the fragment, and
 * onCreateView reads the arguments back, reveals only the views whose value is non-null and wires
 * the buttons to the listeners. Showing and dismissing both skip the state-loss checks, so neither
 * throws after the activity has saved its state.
 */
package com.syvavo.bjbus.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.syvavo.bjbus.R
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.dp2px

class CommonDialog : DialogFragment() {
    /**
     * Set only by Builder.build and never restored, so a null listener means a tap just closes the
     * dialog.
     */
    var pl: OnPositiveClickListener? = null
    var nl: OnNegativeClickListener? = null
    private lateinit var mTitle: TextView
    private lateinit var mMessage: TextView
    private lateinit var mHint: TextView
    private lateinit var mCheckbox: CheckBox
    private lateinit var mNegative: TextView
    private lateinit var mPositive: TextView

    /**
     * The listeners are not in the arguments, so a dialog restored after the screen was rebuilt
     * has none; it closes rather than show buttons whose choice would reach no caller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val contentView = inflater.inflate(R.layout.fragment_dialog_layout, container)
        mTitle = contentView.findViewById(R.id.title)
        mMessage = contentView.findViewById(R.id.message)
        mHint = contentView.findViewById(R.id.hint)
        mCheckbox = contentView.findViewById(com.plv.socket.R.id.checkbox)
        mNegative = contentView.findViewById(R.id.negative)
        mPositive = contentView.findViewById(R.id.positive)
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        val hint = arguments?.getString("hint")
        val checkTxt = arguments?.getString("checkTxt")
        // Missing arguments fall back to unchecked and cancelable; Builder always writes both
        // keys, so these defaults apply only when no arguments were set.
        val checked = arguments?.getBoolean("checked") ?: false
        val negative = arguments?.getString("negative")
        val positive = arguments?.getString("positive")
        val cancelable = arguments?.getBoolean("cancelable") ?: true
        this.isCancelable = cancelable
        title?.apply {
            mTitle.visibility = View.VISIBLE
            mTitle.text = this
        }
        message?.apply {
            mMessage.visibility = View.VISIBLE
            mMessage.text = this
            // When the message is the only heading text, it gets a darker color and 20 dp of top
            // padding.
            if (title == null) {
                mMessage.setTextColor(0xFF141418.toInt())
                mMessage.setPadding(0, 20F.dp2px(), 0, 0)
            }
        }
        hint?.apply {
            mHint.text = this
            mHint.visibility = View.VISIBLE
        }
        checkTxt?.apply {
            mCheckbox.visibility = View.VISIBLE
            mCheckbox.text = this
            // The checkbox starts in the state given to checkTxt, and its state at tap time is
            // what the positive listener receives.
            mCheckbox.isChecked = checked
        }
        negative?.apply {
            mNegative.visibility = View.VISIBLE
            mNegative.text = this
        }
        positive?.apply {
            mPositive.visibility = View.VISIBLE
            mPositive.text = this
        }
        // The negative listener runs first and the dialog closes after it; the positive button
        // below does the reverse.
        mNegative.setOnClickListener {
            nl?.onClick()
            dismiss()
        }
        mPositive.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                dismiss()
                // The checkbox view is still held in mCheckbox here, so its state can still be
                // read after dismiss.
                pl?.onClick(mCheckbox.isChecked)
            }
        })
        return contentView
    }

    override fun dismiss() {
        // Every dismissal, including both button taps, goes through dismissAllowingStateLoss, so
        // closing after the activity saved its state does not throw and the close is not kept in
        // saved state.
        super.dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Set DialogFragment's private show flags by reflection, then add without state-loss checks
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe.set(this, true)
            // These are the flags the stock DialogFragment.show sets before committing, so a later
            // dismiss removes the fragment as usual. Any failure here, such as a field not found,
            // is swallowed and the dialog is just not shown.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Throwable) {
        }

    }

    /**
     * Chainable setters record the choices, and since build is private, only show turns them into
     * a dialog. Values left unset stay null and their views stay hidden.
     */
    class Builder {
        private var title: String? = null
        private var message: String? = null
        private var hint: String? = null
        private var checkTxt: String? = null
        private var checked: Boolean = false
        private var negative: String? = null
        private var positive: String? = null
        private var cancelable: Boolean? = null
        private var positiveClick: OnPositiveClickListener? = null
        private var negativeClick: OnNegativeClickListener? = null
        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun message(message: String): Builder {
            this.message = message
            return this
        }

        fun hint(hint: String): Builder {
            this.hint = hint
            return this
        }

        fun checkTxt(checkTxt: String, checked: Boolean): Builder {
            this.checkTxt = checkTxt
            this.checked = checked
            return this
        }

        fun negative(negative: String): Builder {
            this.negative = negative
            return this
        }

        fun positive(positive: String): Builder {
            this.positive = positive
            return this
        }

        fun negativeClick(negativeClick: OnNegativeClickListener): Builder {
            this.negativeClick = negativeClick
            return this
        }

        fun positiveClick(positiveClick: OnPositiveClickListener): Builder {
            this.positiveClick = positiveClick
            return this
        }

        fun cancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        private fun build(): CommonDialog {
            val dialog = CommonDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            bundle.putString("hint", hint)
            bundle.putString("checkTxt", checkTxt)
            bundle.putBoolean("checked", checked)
            bundle.putString("negative", negative)
            bundle.putString("positive", positive)
            // An unset cancelable becomes true, so back presses close the dialog unless
            // cancelable(false) was called.
            bundle.putBoolean("cancelable", cancelable ?: true)
            dialog.arguments = bundle
            dialog.pl = positiveClick
            dialog.nl = negativeClick
            return dialog
        }

        /**
         * The tag is required here, so the shown fragment can be looked up in the manager by that
         * tag.
         */
        fun show(manager: FragmentManager, tag: String) {
            build().show(manager, tag)
        }

    }

    interface OnPositiveClickListener {
        fun onClick(isChecked: Boolean)
    }

    interface OnNegativeClickListener {
        fun onClick()
    }
}
