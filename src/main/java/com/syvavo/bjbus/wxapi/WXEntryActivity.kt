/*
 * Entry activity for WeChat callbacks; new intents go straight to the inherited handler.
 */
package com.syvavo.bjbus.wxapi

import android.content.Intent

import cn.jiguang.share.wechat.WeChatHandleActivity

class WXEntryActivity : WeChatHandleActivity() {
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
}
