/*
 * Shows a contact screen defined entirely by its layout, and initView and initData do nothing. The
 * private helper copyWeiXin puts the given string on the system clipboard as plain text under the
 * label "Label", then confirms with a toast.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syvavo.bjbus.R
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.ToastUtils

class TelMeActivity : BaseActivity2() {

    companion object {

        /**
         * A null context makes the call a no-op.
         */
        fun start(context: Context?) {
            if (context == null) return
            val intent = Intent(context, TelMeActivity::class.java)
            context.startActivity(intent)

        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_tel_me;
    }


    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    private fun copyWeiXin(weixin:String) {
        val cmb: ClipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", weixin)
        cmb.setPrimaryClip(mClipData)
        ToastUtils.showToast("已复制到剪贴板")
    }
}
