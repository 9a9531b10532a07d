/*
 * Starts a viewer session for a channel from an activity, either live or playback. startLive
 * builds a login progress dialog, reads account values from SpUtils, creates a new login manager
 * and then logs in through it. A successful login registers the account and launches the
 * cloud-class activity, while a failed one shows the message as a toast. All state lives in
 * top-level private vars shared by every call, so each start overwrites the one before it.
 * Dismissing the dialog destroys the current login manager.
 */
package com.syvavo.bjbus.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller
import com.easefun.polyv.livecommon.module.config.PLVLiveScene
import com.easefun.polyv.livecommon.module.utils.PLVSystemUtils
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType
import com.easefun.polyv.livescenes.feature.login.IPLVSceneLoginManager
import com.easefun.polyv.livescenes.feature.login.PLVSceneLoginManager
import com.easefun.polyv.livescenes.feature.login.PolyvLiveLoginResult
import com.easefun.polyv.livescenes.feature.login.PolyvPlaybackLoginResult
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import com.syvavo.bjbus.R
import com.syvavo.core.utils.SpUtils

import io.reactivex.disposables.Disposable

/*
    直播工具类
 */

private var context: Activity? = null

//添加默认场景值，目前有直播、直播电商两种场景，默认直播场景的playType=1
private val curScene = PLVLiveScene.CLOUDCLASS

/**
 * Read from SpUtils on every start; a missing key becomes an empty string.
 */
private var appId = ""
private var appSecret = ""
private var userId = ""
private var channelId = ""

//设置视频回放的视频Id
private var playbackVideoId = ""

private var playbackChannelId = ""
private var playbackUserId = ""
private var playbackAppSecret = ""

/**
 * Holds the type passed to startLive: 2 means playback, and any other value is handled as live.
 */
private var playType = 1

//设置参与直播的用户身份权限属性
private var isParticipant = false

//设置参与直播的用户id
private var participantViewerId = ""

//设置参与直播的用户昵称
private var participantNickName = ""
private var getTokenDisposable: Disposable? = null
private var liveDetailDisposable: Disposable? = null

//Live登录管理器
private var loginManager: IPLVSceneLoginManager? = null
/**
 * Rebuilt by initDialog on every start; it is dismissed on both login success and login failure.
 */
private var loginProgressDialog: ProgressDialog? = null
private var verifyDispose: Disposable? = null

/*
    开始直播, 包括回放
 */
fun startLive(
    formContext: AppCompatActivity,
    channel: String,
    videoId: String,
    type: Int
) {
    // The dialog is built before the manager exists, which works because its dismiss listener only
    // reads loginManager when it fires, after initValue has set it.
    initDialog(formContext)
    // getViewerId reads this field, and initValue calls getViewerId, so it must be set before
    // initValue runs.
    context = formContext

    channelId = channel

    initValue(type, videoId)

    loginProgressDialog?.show()

    // Only type 2 goes to playback login; every other value, including 1, logs in live.
    if (type == 2) {//回放
        loginPlayback(formContext, videoId)
    } else {
        loginManager!!.loginLive(
            appId, appSecret, userId, channelId,
            object : IPLVSceneLoginManager.OnLoginListener<PolyvLiveLoginResult> {
                override fun onLoginSuccess(polyvLiveLoginResult: PolyvLiveLoginResult) {
                    // Dismissing also fires the dialog's listener, so the login manager is
                    // destroyed before the activity launches.
                    loginProgressDialog?.dismiss()
                    PLVLiveChannelConfigFiller.setupAccount(
                        userId, appId, appSecret
                    )
                    val channelType = polyvLiveLoginResult.channelType
                    val result: PLVLaunchResult = PLVLCCloudClassActivity.launchLive(
                        context as AppCompatActivity,
                        channelId,
                        channelType,
                        getViewerId(),
                        getViewerName()
                    )
                    result.isSuccess
                }

                override fun onLoginFailed(
                    msg: String?,
                    throwable: Throwable?
                ) {
                    loginProgressDialog?.dismiss()
                    if (msg != null) ToastUtils.showShort(msg)
                    throwable?.printStackTrace()
                }
            })
    }
}

/** The same start, called on the activity (as LiveCheck calls it). */
@JvmName("startLiveOn")
fun AppCompatActivity.startLive(channel: String, videoId: String, type: Int) = startLive(this, channel, videoId, type)

/*
    回放登录
 */
private fun loginPlayback(formContext: AppCompatActivity, vid: String) {
    // Reads the same keys again that initValue read, so the appSecret that initValue cleared for
    // playback is loaded again before this login.
    appId = SpUtils.get("KEY_LIVE_APP_ID") ?: ""
    appSecret = SpUtils.get("KEY_LIVE_APP_SECRET") ?: ""
    userId = SpUtils.get("KEY_LIVE_UID") ?: ""
    participantViewerId = SpUtils.get("KEY_USERID") ?: getViewerId()
    participantNickName = SpUtils.get("KEY_USER_NICK") ?: ""

    loginManager!!.loginPlayback(appId, appSecret, userId, channelId, vid, object : IPLVSceneLoginManager.OnLoginListener<PolyvPlaybackLoginResult> {
        override fun onLoginSuccess(polyvPlaybackLoginResult: PolyvPlaybackLoginResult) {
            loginProgressDialog?.dismiss()
            PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret)
            val channelType = polyvPlaybackLoginResult.channelType
            // curScene is a val fixed to CLOUDCLASS, so only the first branch is taken with its
            // current value.
            when (curScene) {
                // If the channel type is not supported, only a toast is shown and no activity is
                // launched.
                PLVLiveScene.CLOUDCLASS -> if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                    val result: PLVLaunchResult = PLVLCCloudClassActivity.launchPlayback(
                        formContext,
                        channelId,
                        channelType,
                        vid,
                        getViewerId(),
                        getViewerName(),
                        0
                    )
                    if (!result.isSuccess) ToastUtils.showShort(result.errorMessage)
                } else {
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type)
                }
                PLVLiveScene.ECOMMERCE -> if (PLVLiveScene.isLiveEcommerceSceneSupportType(channelType)) {
                    // Unlike the cloud-class branch, this passes ALONE as the channel type instead
                    // of the type from the login result.
                    val result: PLVLaunchResult = PLVLCCloudClassActivity.launchPlayback(
                        formContext,
                        channelId,
                        PolyvLiveChannelType.ALONE,
                        vid,
                        getViewerId(),
                        getViewerName(),
                        0
                    )
                    if (!result.isSuccess) ToastUtils.showShort(result.errorMessage)
                } else {
                    ToastUtils.showShort(R.string.plv_scene_login_toast_liveecommerce_no_support_type)
                }
                else -> {
                }
            }
        }

        override fun onLoginFailed(
            msg: String,
            throwable: Throwable
        ) {
            loginProgressDialog?.dismiss()
            ToastUtils.showShort(msg)
            throwable.printStackTrace()
        }
    })
}

private fun initValue(type: Int, videoId: String) {
    appId = SpUtils.get("KEY_LIVE_APP_ID") ?: ""
    appSecret = SpUtils.get("KEY_LIVE_APP_SECRET") ?: ""
    userId = SpUtils.get("KEY_LIVE_UID") ?: ""
    participantViewerId = SpUtils.get("KEY_USERID") ?: getViewerId()
    participantNickName = SpUtils.get("KEY_USER_NICK") ?: ""

    // Stored for getVideoListType and for the branch below.
    playType = type

    //Live登录管理器
    loginManager = PLVSceneLoginManager()

    // For type 1 the participant id is cleared; for any other type the app secret is cleared and
    // the video id is kept.
    if (playType == 1) {
        participantViewerId=""
    } else {
        appSecret=""
        playbackVideoId = videoId
    }
}

private fun initDialog(context: Context) {
    loginProgressDialog = ProgressDialog(context)
    loginProgressDialog!!.setMessage("正在登录中，请稍等...")
    loginProgressDialog!!.setCanceledOnTouchOutside(false)
    // Fires on every dismiss, including the dismiss after a successful login, so each manager
    // serves one login attempt.
    loginProgressDialog!!.setOnDismissListener {
        loginManager!!.destroy() //取消登录操作
    }
}

private fun failedStatus(message: String) {
    ToastUtils.showLong(message)
}

private fun getVideoListType(): Int {
    // Maps playback type 2 to 1; any other type, e.g. live 1, gives 0.
    return if (playType == 2) 1 else 0
}

private fun getViewerId(): String {
    // A logged-in user is identified by the stored user id, or an empty string if it is missing; a
    // guest is identified by the device's Android ID, read through the shared context.
    return if (SpUtils.isUserLogin) {
        SpUtils.get("KEY_USERID") ?: ""
    } else {
        PLVSystemUtils.getAndroidId(context)
    }
}

private fun getViewerName(): String {
    // A guest gets the fixed prefix followed by the same id that getViewerId returns.
    return if (SpUtils.isUserLogin) {
        SpUtils.get("KEY_USER_NICK") ?: ""
    } else {
        "观众" + getViewerId()
    }
}
