/*
 * Shows a transparent, untitled dialog telling a tourist-mode user the content can't be viewed,
 * with a login button and a cancel button. Callers use Builder, which stores two optional
 * callbacks, creates the fragment, copies them onto it and shows it. Each button runs its
 * callback, if set, and then closes the dialog. Showing and closing both allow state loss.
 */
package com.syvavo.bjbus.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.syvavo.bjbus.R

/**
 *@Description :
游客弹窗
 */
class TouristDialog : DialogFragment() {

    interface OnPositiveClickListener {
        fun onClick()
    }

    interface OnNegativeClickListener {
        fun onClick()
    }

    /**
     * Set only by Builder.build; when null, the matching button just closes the dialog.
     */
    var pl: OnPositiveClickListener ?= null
    var nl: OnNegativeClickListener ?= null
    private lateinit var mMessage : TextView
    private lateinit var mPositive : TextView
    private lateinit var mNegative : TextView

    // 监听不在arguments中，页面重建后恢复的弹窗没有监听，直接关闭
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 去除标题
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.fragment_tourist_dialog_layout, container)

        mMessage = view.findViewById(R.id.tv_dialog_content)
        mPositive = view.findViewById(R.id.tv_dialog_login)
        mNegative = view.findViewById(R.id.tv_dialog_cancel)

        mMessage.text = "当前内容不支持游客模式下观看"
        // The callback runs before dismiss, so it still sees the dialog attached.
        mNegative.setOnClickListener {
            nl?.onClick()
            dismiss()
        }

        mPositive.setOnClickListener {
            pl?.onClick()
            dismiss()
        }
        return view

    }

    // 通过反射设置状态后以 commitAllowingStateLoss 提交，避免状态保存后显示崩溃
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // These two fields are the ones DialogFragment.show would normally set. They are
            // written by hand here because that method is bypassed.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe[this] = true
            // If any reflective step throws, the Throwable is swallowed before this line, and the
            // dialog is never added or shown.
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Throwable) {
        }

    }
    override fun dismiss() {
        // Every close path, both buttons and the restore case in onCreate, comes through here. It
        // never throws when state is already saved.
        super.dismissAllowingStateLoss()
    }

    class Builder{
        private var positiveClick: OnPositiveClickListener? = null
        private var negativeClick: OnNegativeClickListener? = null

        fun negativeClick(negativeClick:OnNegativeClickListener): Builder {
            this.negativeClick = negativeClick
            return this
        }

        fun positiveClick(positiveClick: OnPositiveClickListener) : Builder{
            this.positiveClick = positiveClick
            return this
        }

        private fun build(): TouristDialog{

            val dialog = TouristDialog()
            val args = Bundle()
            // The arguments stay empty. The callbacks live only in fields.
            dialog.arguments = args

            dialog.pl = this.positiveClick
            dialog.nl = this.negativeClick
            return dialog

        }

        /**
         * Since build is private, this is how Builder produces a dialog.
         */
        fun show(manager: FragmentManager , tag: String){
            this.build().show(manager, tag)
        }
    }


}
