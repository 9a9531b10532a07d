/*
 * Routes a tap on a home item to live viewing, playback, or a login prompt, depending on login
 * state and the item's visitorStatus and watchStatus.
 */
package com.syvavo.bjbus.util

import androidx.appcompat.app.AppCompatActivity

import com.syvavo.bjbus.entity.HomeItem
import com.syvavo.bjbus.ui.account.AccountPresenter
import com.syvavo.bjbus.ui.home.activity.WebActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.bjbus.view.TouristDialog

/**
 * 直播/游客模式/判断的逻辑
 */
fun checkLive(context: AppCompatActivity, bean: HomeItem) {
    // Logged-in users: every status except playback calls startLive with the channel id, an empty
    // second argument and 1. A null channelId becomes an empty string.
    if (AccountPresenter().isUserLogin()) {
        //登录了
        when (bean.watchStatus) {
            "waiting" -> {
                context.startLive(bean.channelId ?: "", "", 1)
            }
            "live" -> {
                context.startLive(bean.channelId ?: "", "", 1)
            }
            "end" -> {
                context.startLive(bean.channelId ?: "", "", 1)
            }
            //登录了以后，直播回放可以看
            "playback" -> {
                // Logged-in users get playback as a web page on lookUrl rather than through
                // startLive.
                WebActivity.start(context, "直播回放", bean.lookUrl ?: "", "", false)
            }
            else -> {
                context.startLive(bean.channelId ?: "", "", 1)
            }
        }
    } else {
        // Guests whose visitorStatus is "0" get only a dialog, whose positive button opens the
        // login screen; no content is opened.
        if (bean.visitorStatus == "0") {
            TouristDialog.Builder().positiveClick(object : TouristDialog.OnPositiveClickListener {
                override fun onClick() {
                    NewLoginActivity.start(context)
                }

            }).show(context.supportFragmentManager, "apply")
        } else {
            when (bean.watchStatus) {
                "waiting" -> {
                    context.startLive(bean.channelId ?: "", "", 1)
                }
                "live" -> {
                    context.startLive(bean.channelId ?: "", "", 1)
                }
                "end" -> {
                    context.startLive(bean.channelId ?: "", "", 1)
                }
                "playback" -> {
                    // For permitted guests, playback goes through startLive with lookUrl and 2,
                    // unlike the web page used for logged-in users.
                    context.startLive(bean.channelId ?: "", bean.lookUrl ?: "", 2)
                }
                else -> {
                    context.startLive(bean.channelId ?: "", "", 1)
                }
            }
        }
    }
}
