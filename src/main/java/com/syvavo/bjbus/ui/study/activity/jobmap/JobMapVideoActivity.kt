/*
 * Plays one course task's video or audio resource in the Polyv player, shows a catalog and an
 * introduction tab, reports study progress, and can require face recognition before and during
 * playback. initView configures the player and asks StudyPageModel for the task detail. The
 * courseDatail observer in initData then builds the tabs and calls play(), which resets the player
 * and either loads the vid or shows a preview with a start button. Pause, completion and resource
 * switches go through updateMapProgress, which builds a ProgressBean and hands it to the model.
 * Face recognition is driven by string flags: facerecog "1" with isFace "1" makes every start path
 * open a dialog leading to InteractiveActivity. A passing result sets isFace to "2", opens the
 * camera and starts a Handler loop that takes a photo every facerecogFrequency minutes for upload,
 * until model.info reports "0" and resets the flags.
 */
package com.syvavo.bjbus.ui.study.activity.jobmap

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams

import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.video.IPolyvVideoView
import com.easefun.polyvsdk.video.PolyvVideoUtil
import com.easefun.polyvsdk.video.PolyvVideoView
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2
import com.example.polyv_video.player.PolyvPlayerAudioCoverView
import com.example.polyv_video.player.PolyvPlayerMediaController
import com.example.polyv_video.player.PolyvPlayerPlayErrorView
import com.example.polyv_video.player.PolyvPlayerPreviewView
import com.example.polyv_video.player.PolyvPlayerProgressView
import com.example.polyv_video.util.PolyvNetworkDetection
import com.example.polyv_video.util.PolyvScreenUtils
import com.example.polyv_video.view.PolyvPlayerLightView
import com.example.polyv_video.view.PolyvPlayerVolumeView
import com.google.android.material.tabs.TabLayout
import com.plv.thirdpart.blankj.utilcode.util.SPUtils
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CataloguesResult
import com.syvavo.bjbus.entity.CourseDetailResult
import com.syvavo.bjbus.entity.ProgressBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.exam.camera.CameraHelper
import com.syvavo.bjbus.ui.exam.camera.FaceView
import com.syvavo.bjbus.ui.face.InteractiveActivity
import com.syvavo.bjbus.ui.home.adapter.ClassPageAdapter
import com.syvavo.bjbus.ui.study.activity.PDFViewActivity
import com.syvavo.bjbus.ui.study.activity.WebPreviewActivity
import com.syvavo.bjbus.ui.study.fragment.StudyCatalogNewFragment
import com.syvavo.bjbus.ui.study.fragment.WebWithBridgeFragment
import com.syvavo.bjbus.ui.study.studymodel.StudyPageModel
import com.syvavo.bjbus.util.BitmapUtils
import com.syvavo.bjbus.util.DataUtil
import com.syvavo.bjbus.util.ImageUtils
import com.syvavo.bjbus.util.MessageDialog
import com.syvavo.bjbus.util.log
import com.syvavo.bjbus.util.toast
import com.syvavo.bjbus.view.CommonDialog
import com.syvavo.bjbus.view.DragLineLayout
import com.syvavo.bjbus.view.PolyvLoadingLayout
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.GxpPermissionUtils
import com.syvavo.core.utils.StatusBarUtil
import com.syvavo.core.utils.ToastUtils

import java.io.File
import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Full-screen-capable player screen; it also serves as the click listener for the back, share and
 * like buttons registered in initView and polyvVideoOnCreate.
 */
@Deprecated("迭代更新废弃")
@Suppress("DEPRECATION", "LocalVariableName")
class JobMapVideoActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Created in polyvVideoOnCreate and dereferenced with !! in initNetworkDetection, the flow
     * button and play(), so polyvVideoOnCreate must run before any of them; destroyed in
     * onDestroy.
     */
    private var networkDetection: PolyvNetworkDetection? = null

    /**
     * Built on the first call of initTabLayout or initNullTabLayout; later calls only call
     * notifyDataSetChanged on this existing instance.
     */
    var adapter: ClassPageAdapter? = null

    /**
     * Assigned in initConfigurationVideo and attached again to the flow button by play() each time
     * the mobile-data prompt is shown.
     */
    private var flowButtonOnClickListener: View.OnClickListener? = null//流量播放监听器

    /**
     * Read by play() to choose between the video (0) and audio (1) local-file checks and priority
     * mode; nothing in this class assigns it, so it keeps its initial 0.
     */
    private var fileType = 0//播放类型（video或audio）
    /**
     * Milliseconds. It is derived from the server's replay time in play(). The value -1 tells the
     * onPrepared listener not to seek to it and to fall back to the SDK's stored progress instead.
     */
    var playprogress: Int = 0                      //上次播放进度
    /**
     * Set only by play(); the start paths that call setVid(vid!!) throw if they run before play()
     * has stored one.
     */
    private var vid: String? = null
    var courseResult: CourseDetailResult? = null

    private var beforeTouchSpeed = 0f
    /**
     * Paths that load a vid set this to 0 so the next onPrepared seeks to playprogress. onPrepared
     * then sets it to 1, so later prepares of the same vid restore from the SDK progress service
     * instead.
     */
    var signType: Int = 0 //0准备阶段1正式阶段

    // 是否处于小窗模式（画中画模式）
    private var isInPictureInPictureModes = false
    /**
     * Holds the value returned by onActivityStop in onStop, and onResume checks it before calling
     * onActivityResume.
     */
    private var isPlay = false
    /**
     * Baseline of the player's watchTimeDuration at the last report. updateMapProgress sends only
     * the growth since then: baseline 900 and current 1200 send "300". toggleCourse resets it to 0
     * for a new resource.
     */
    var watchTime: Int = 0

    /** 拖动进度快进快退   */
    private var fastForwardPos = 0

    /**
     * Last title passed to play(); kept separately from the controller's own title.
     */
    private var titles = ""

    /**
     * Both screencast buttons live inside the media controller's layout; play() hides them when
     * screen capture is disabled on the video view.
     */
    var iv_screencast_search: ImageView? = null
    var iv_screencast_search_land: ImageView? = null

    /**
     * Created once by initTabLayout and then reused, with only its data replaced through
     * updateData on each detail refresh.
     */
    var catalog: StudyCatalogNewFragment? = null
    /**
     * Identifies the resource being shown. It is written by play() and toggleCourse and sent as
     * resourcesId in progress reports.
     */
    var resId: String = ""
    /**
     * "1" is played as video, "2" is played with a cover image, "3" is a document opened in a
     * viewer. updateMapProgress sends nothing when it is empty, "3" or "4".
     */
    var resType: String = ""
    /**
     * "0" until something marks the detail as already handled. While it is "0", every courseDatail
     * emission auto-prepares the default resource; after it becomes "1", detail reloads only
     * refresh the tabs and labels.
     */
    var isUpdate = "0" //无 1 有
    /**
     * "1" means the face check is still required; onActivityResult sets "2" after a passing check,
     * and the model.info observer sets it back to "1". It only has an effect when facerecog is
     * "1".
     */
    var isFace = "1"
    var courseJobmapId: String = ""
    var courseLevelId: String = ""
    var type: String = ""
    var courseLevelTaskId: String = ""
    /**
     * Minutes between periodic face captures, parsed with toInt in pollMonitorFace: "2" gives 2 *
     * 60000 = 120000 ms. A non-numeric value throws there.
     */
    var facerecogFrequency: String = "1"
    /**
     * Copied from the detail only when it is "1"; nothing in the courseDatail observer lowers it
     * again.
     */
    var facerecog: String = "0"
    var courseId: String = ""
    var totalProgress = "0"
    /**
     * Seek policy handed to the controller in play(); it falls back to "2" when the detail carries
     * none.
     */
    var dragType = "2"  //拖动进度条
    /**
     * Start time sent with progress reports. onPlay fills it when it is empty; toggleCourse clears
     * it, and so does the updateProress observer when the model echoes the same value back.
     */
    var startTime = ""
    /**
     * Set to 1 while the 30 s no-face countdown is running, so repeated hideFace calls do not
     * restart it. Face detection and the timer's onFinish reset it to 0.
     */
    var isLoadTime: Int = 0

    /**
     * Source of every LiveData observed in initData and target of all network requests made here.
     */
    val model: StudyPageModel by viewModels()

    /**
     * Runs through mCLearFaceRunnable 500 ms after the last detected face, so it fires only once
     * faces stop arriving. It hides the face frame and shows the info text. For video with
     * monitoring running, it starts a 30 s TimeCount that pauses playback unless onFaceDetect
     * cancels it first.
     */
    private fun hideFace() {
        findViewById<FaceView>(R.id.jobfaceViews).visibility = View.GONE
        findViewById<TextView>(R.id.jobtv_info).visibility = View.VISIBLE
        if (isLoadTime == 0) {
            if (isRuning == "1" && resType == "1") {
                timecount?.cancel()
                timecount = null
                // Any earlier timer is cancelled before a new one is made, so at most one
                // countdown can pause the video.
                timecount = TimeCount(findViewById<PolyvVideoView>(R.id.polyv_video_view),
                    30000L)
                timecount?.start()
                isLoadTime = 1
            }

        }
    }

    /**
     * Reads the ids that start() put into the intent, each defaulting to an empty string, and then
     * sets up the player before requesting the detail.
     */
    override fun initView(savedInstanceState: Bundle?) {
        courseId = intent.getStringExtra("courseID") ?: ""
        courseJobmapId = intent.getStringExtra("courseJobmapId") ?: ""
        courseLevelId = intent.getStringExtra("courseLevelId") ?: ""
        courseLevelTaskId = intent.getStringExtra("courseLevelTaskId") ?: ""
        type = intent.getStringExtra("type") ?: ""
        // Must run before initNetworkDetection, because this is where networkDetection is created,
        // and that call uses it with !!.
        polyvVideoOnCreate() // 初始化视频
        initConfigurationVideo() // 初始化配置功能
        initNetworkDetection(fileType) // 初始化非wifi情况下的流量提示
        findViewById<ImageView>(R.id.iv_shared).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_live).setOnClickListener(this)

        // The response is not returned here; it arrives through model.courseDatail, which initData
        // observes and which drives play().
        model.studyJopMapDetail(courseJobmapId, courseLevelId, courseLevelTaskId, courseId, type)
    }

    /**
     * 初始化视频
     * 初始化播放器内部参数、（播放器View）事件、获取媒体文件
     */
    private fun polyvVideoOnCreate() {
        // 修改状态栏颜色
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        PolyvScreenUtils.generateHeight16_9(this)//根据手机尺寸长宽比例为16:9重置播放器高度

        // The controller is bound to the surrounding layout, and the video view, loading layout
        // and controller are linked to each other before any vid is loaded.
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers)
            .initConfig(findViewById<RelativeLayout>(R.id.rl_layout))
        findViewById<PolyvVideoView>(R.id.polyv_video_view)
            .setPlayerBufferingIndicator(findViewById<PolyvLoadingLayout>(R.id.polyv_loading_layout))
        findViewById<PolyvLoadingLayout>(R.id.polyv_loading_layout).bindVideoView(findViewById<PolyvVideoView>(
            R.id.polyv_video_view))

        findViewById<PolyvVideoView>(R.id.polyv_video_view)
            .setMediaController(findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers))
        networkDetection = PolyvNetworkDetection(this)

        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers)
            .setBackImage(1, findViewById<ImageView>(R.id.iv_back),findViewById(R.id.seek))
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers)
            .setStatusBar(0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // The unchecked "as ImageView" casts throw if the controller's layout lacks these views or
        // they are of another type.
        iv_screencast_search =
            findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers)
                .findViewById<View>(R.id.iv_screencast_search) as ImageView
        iv_screencast_search_land =
            findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers)
                .findViewById<View>(R.id.iv_screencast_search_land) as ImageView

        //返回上次的横竖屏状态
        when (PlayMode.getPlayMode(4)) {
            PlayMode.landScape -> findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).changeToFullScreen()
            PlayMode.portrait -> findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).changeToSmallScreen()
            null -> {}
        }
    }

    /**
     * 初始化视频播放器相关配置
     */
    private fun initConfigurationVideo() {
        // 设置是否开启片头
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOpenAd(true)
        // 设置是否开启问答
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOpenQuestion(true)
        // 设置是否开启字幕
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOpenSRT(true)

        // 设置是否自动续播
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setAutoContinue(false)
        // 是否使用手势控制器：如果不需要使用手势控制器的下列各控制方法无效
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setNeedGestureDetector(true)
        // 控制快进快退的方式
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setSeekType(0)
        // 设置视频加载的超时,单位秒
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setLoadTimeoutSecond(false, 60)
        // 设置缓冲的超时,单位秒
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setBufferTimeoutSecond(false, 30)
        // 播放时是否允许截屏
        findViewById<PolyvVideoView>(R.id.polyv_video_view).disableScreenCAP(this, false)

        // 设置是否自动播放
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setAutoPlay(true)

        // 是否使用预加载下个视频
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOpenPreload(true, 2)
        // 是否使用手势控制器：如果不需要使用手势控制器的下列各控制方法无效
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setNeedGestureDetector(true)
        // 左侧上下滑动屏幕，触发亮度控制
        findViewById<PolyvVideoView>(R.id.polyv_video_view)
            .setOnGestureLeftUpListener { _, end ->
                if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isLocked) return@setOnGestureLeftUpListener
                // Brightness moves in steps of 5 and is clamped to 100: 98 becomes 103 and then
                // 100. The light view is given the same value and the end flag so it can show or
                // hide its indicator.
                var v = findViewById<PolyvVideoView>(R.id.polyv_video_view).getBrightness(this) + 5
                if (v > 100) {
                    v = 100
                }
                findViewById<PolyvVideoView>(R.id.polyv_video_view).setBrightness(this, v)
                findViewById<PolyvPlayerLightView>(R.id.polyv_player_light_view).setViewLightValue(
                    v,
                    end)
            }
        findViewById<PolyvVideoView>(R.id.polyv_video_view)
            .setOnGestureLeftDownListener { _, end ->
                if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isLocked) return@setOnGestureLeftDownListener
                // Same step going down, clamped at 0: 3 becomes -2 and then 0.
                var v = findViewById<PolyvVideoView>(R.id.polyv_video_view).getBrightness(this) - 5
                if (v < 0) {
                    v = 0
                }
                findViewById<PolyvVideoView>(R.id.polyv_video_view).setBrightness(this, v)
                findViewById<PolyvPlayerLightView>(R.id.polyv_player_light_view).setViewLightValue(
                    v,
                    end)
            }
        // 右侧上下滑动屏幕，触发声音控制
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnGestureRightUpListener { _, end ->
            if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isLocked) return@setOnGestureRightUpListener
            // Volume moves in steps of 10 and is clamped to 100: 95 becomes 105 and then 100.
            var v = findViewById<PolyvVideoView>(R.id.polyv_video_view).volume + 10
            if (v > 100) {
                v = 100
            }
            findViewById<PolyvVideoView>(R.id.polyv_video_view).volume = v
            findViewById<PolyvPlayerVolumeView>(R.id.polyv_player_volume_view).setViewVolumeValue(v,
                end)
        }
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnGestureRightDownListener { _, end ->
            if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isLocked) return@setOnGestureRightDownListener
            // Same step going down, clamped at 0.
            var v = findViewById<PolyvVideoView>(R.id.polyv_video_view).volume - 10
            if (v < 0) {
                v = 0
            }
            findViewById<PolyvVideoView>(R.id.polyv_video_view).volume = v
            findViewById<PolyvPlayerVolumeView>(R.id.polyv_player_volume_view).setViewVolumeValue(v,
                end)
        }

        // 播放/暂停 监听器（播放/暂停 时触发）
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnPlayPauseListener(object :
            IPolyvOnPlayPauseListener {
            // Each pause reports progress with flag 1; updateMapProgress itself decides whether
            // anything is actually sent.
            override fun onPause() {
                updateMapProgress(1)
                findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).updatePictureInPictureActions(
                    R.drawable.polyv_btn_play_port, "pause", 1, 1)
            }

            override fun onPlay() {
                // Only the first play after startTime was cleared records a start time, so pausing
                // and resuming keeps the original one.
                if (TextUtils.isEmpty(startTime)) {
                    startTime = DataUtils.getNowDate()
                }
                findViewById<PolyvLoadingLayout>(R.id.polyv_loading_layout).visibility = View.GONE
                findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).updatePictureInPictureActions(
                    R.drawable.polyv_btn_pause_port, "start", 2, 2)
            }

            // Marks the detail as handled so the reload triggered by the progress report does not
            // auto-prepare again, reports the finished position, and then rewinds to 0 so a replay
            // starts from the beginning.
            override fun onCompletion() {
                isUpdate = "1"
                updateMapProgress(1)
                Log.i("播放器准备阶段——————————5", "    : ${signType}")
                findViewById<PolyvVideoView>(R.id.polyv_video_view).seekTo(0)
            }
        })

        // 开始按钮（中间）被点击
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).ivStart.observe(
            this) {
            // The centre button toggles playback. A paused player goes through the face gate
            // first, and only resource types "1" and "2" are actually started.
            if (findViewById<PolyvVideoView>(R.id.polyv_video_view).isPlaying()) {
                findViewById<PolyvVideoView>(R.id.polyv_video_view).pause()
            } else {
                if (isFace == "1" && facerecog == "1") {
                    showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
                } else {
                    if (resType == "1" || resType == "2") {
                        findViewById<PolyvVideoView>(R.id.polyv_video_view).start()
                    }
                }
            }
        }

        // 中间显示区域（手势操作区域）被点击 显示或隐藏控制器
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnGestureClickListener { _, _ ->
            if ((findViewById<PolyvVideoView>(R.id.polyv_video_view).isInPlaybackState || findViewById<PolyvVideoView>(
                    R.id.polyv_video_view).isExceptionCompleted)
            ) {
                if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers) != null) {
                    if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isShowing) {
                        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).hide()
                    } else {
                        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).show()
                    }
                }
            }
        }

        // When the controller switches between full and small screen, and the face check has
        // passed with the camera preview visible, the camera is switched after 200 ms through
        // fullScreenAnimal or smallScreenAnimal.
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isLand.observe(
            this) {
            if (facerecog == "1" && isFace == "2") {
                if (findViewById<SurfaceView>(R.id.jobtextureView).visibility == View.VISIBLE) {
                    val mHandler = Handler()
                    mHandler.postDelayed({
                        if (it == "FULL") {
                            fullScreenAnimal()
                        } else {
                            smallScreenAnimal()
                        }
                    }, 200)
                }
            }
        }
        // 左侧左右滑动屏幕，触发快退控制
        findViewById<PolyvVideoView>(R.id.polyv_video_view)
            .setOnGestureSwipeLeftListener(object : IPolyvOnGestureSwipeLeftListener {
                // Rewind gesture that accumulates while the finger moves and seeks only when it
                // ends. From position 30000, a callback with times = 5 gives 25000 ms, and the end
                // of the gesture seeks there if the controller's canDragSeek allows it.
                override fun callback(start: Boolean, times: Int, end: Boolean) {
                    if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isLocked) return
                    findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).hideTickTips()
                    if (fastForwardPos == 0) fastForwardPos =
                        findViewById<PolyvVideoView>(R.id.polyv_video_view).currentPosition
                    if (end) {
                        if (fastForwardPos < 0) fastForwardPos = 0
                        if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).canDragSeek(
                                fastForwardPos)) {
                            findViewById<PolyvVideoView>(R.id.polyv_video_view).seekTo(fastForwardPos)
                            // A player already in the completed state is also started after the
                            // seek, so the rewound part plays.
                            if (findViewById<PolyvVideoView>(R.id.polyv_video_view).isCompletedState) {
                                findViewById<PolyvVideoView>(R.id.polyv_video_view).start()
                            }
                        }
                        // Cleared so the next gesture takes a fresh snapshot of currentPosition.
                        fastForwardPos = 0
                    } else {
                        fastForwardPos -= times * 1000
                        if (fastForwardPos <= 0) fastForwardPos = -1
                    }
                    // The progress overlay is updated on every callback, with false marking a
                    // rewind, so the target is visible before the seek happens.
                    findViewById<PolyvPlayerProgressView>(R.id.polyv_player_progress).setViewProgressValue(
                        fastForwardPos,
                        findViewById<PolyvVideoView>(R.id.polyv_video_view).duration,
                        end,
                        false)
                }
            })

        // 右侧左右滑动屏幕，触发快进控制
        findViewById<PolyvVideoView>(R.id.polyv_video_view)
            .setOnGestureSwipeRightListener(object : IPolyvOnGestureSwipeRightListener {
                // Fast-forward counterpart: the target grows by times * 1000 ms and is capped at
                // duration. At the end it seeks only if canDragSeek allows it.
                override fun callback(start: Boolean, times: Int, end: Boolean) {

                    if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isLocked) return
                    findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).hideTickTips()
                    if (fastForwardPos == 0) fastForwardPos =
                        findViewById<PolyvVideoView>(R.id.polyv_video_view).currentPosition
                    if (end) {
                        if (fastForwardPos > findViewById<PolyvVideoView>(R.id.polyv_video_view).duration) fastForwardPos =
                            findViewById<PolyvVideoView>(R.id.polyv_video_view).duration
                        // If the player has not completed, it seeks directly. If it has completed,
                        // it seeks and restarts only when the target is short of the end, so a
                        // swipe to the very end of a finished video does nothing.
                        if (findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).canDragSeek(
                                fastForwardPos)) if (!findViewById<PolyvVideoView>(R.id.polyv_video_view).isCompletedState) {
                            findViewById<PolyvVideoView>(R.id.polyv_video_view).seekTo(fastForwardPos)
                        } else if (findViewById<PolyvVideoView>(R.id.polyv_video_view).isCompletedState && fastForwardPos != findViewById<PolyvVideoView>(R.id.polyv_video_view).duration) {
                            findViewById<PolyvVideoView>(R.id.polyv_video_view).seekTo(fastForwardPos)
                            findViewById<PolyvVideoView>(R.id.polyv_video_view).start()
                        }
                        fastForwardPos = 0
                    } else {
                        // Example: 50000 plus 3 * 1000 gives 53000, capped at duration when the
                        // video is shorter.
                        fastForwardPos += times * 1000
                        if (fastForwardPos > findViewById<PolyvVideoView>(R.id.polyv_video_view).duration) fastForwardPos =
                            findViewById<PolyvVideoView>(R.id.polyv_video_view).duration
                    }
                    findViewById<PolyvPlayerProgressView>(R.id.polyv_player_progress).setViewProgressValue(
                        fastForwardPos,
                        findViewById<PolyvVideoView>(R.id.polyv_video_view).duration,
                        end,
                        true)
                }
            })
        // 双击中间显示区域（手势操作区域）时，触发播放/暂停事件
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnGestureDoubleClickListener {
            // A double tap toggles play and pause only when the player is in a playback or
            // exception-completed state and the controller is not locked.
            if ((findViewById<PolyvVideoView>(R.id.polyv_video_view).isInPlaybackState || findViewById<PolyvVideoView>(
                    R.id.polyv_video_view).isExceptionCompleted)
            ) {
                if (findViewById<PolyvVideoView>(R.id.polyv_video_view) != null && !findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).isLocked) {
                    findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).playOrPause()
                }
            }
        }

        // Runs when the user accepts mobile data. It lets the detector allow mobile playback,
        // hides the prompt, and then loads the vid through the face gate. signType is set to 0 so
        // onPrepared restores the saved position.
        flowButtonOnClickListener = View.OnClickListener {
            networkDetection!!.allowMobile()
            findViewById<LinearLayout>(R.id.flow_play_layout).visibility = View.GONE //关闭提示布局
            if (courseResult == null) return@OnClickListener

            if (isFace == "1" && facerecog == "1") {
                showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
                findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).show(vid!!)
            } else {
                if (!findViewById<PolyvVideoView>(R.id.polyv_video_view).isPlaying) {
                    Log.i("播放器准备阶段——————————", "4  : ${signType}")
                    signType = 0
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).setVid(vid!!)
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).setAutoPlay(true)
                }
            }
        }

        // Also attached again by play() whenever play() itself shows the mobile-data prompt.
        findViewById<TextView>(R.id.flow_play_button).setOnClickListener(flowButtonOnClickListener)

        // Cancel only hides the prompt; nothing is loaded or allowed.
        findViewById<TextView>(R.id.cancel_flow_play_button).setOnClickListener {
            findViewById<LinearLayout>(R.id.flow_play_layout).visibility = View.GONE
        }

        (findViewById<PolyvVideoView>(R.id.polyv_video_view) as PolyvVideoViewListenerEvent).setOnPreparedListener {
            // Type "1" hides the audio cover; type "2" shows only the course cover over the
            // player, which needs courseResult to be set already.
            if (resType == "1") {
                findViewById<PolyvPlayerAudioCoverView>(R.id.audio_source_coverview).hide()
            } else if (resType == "2") {
                findViewById<PolyvPlayerAudioCoverView>(R.id.audio_source_coverview).onlyShowCover(
                    findViewById<PolyvVideoView>(R.id.polyv_video_view),
                    courseResult!!.coverImgUrl)
            }
            // 设置视频文件的第一次播放的播放进度,单位是毫秒
            if (playprogress != -1 && this.signType == 0) {
                // First prepare after a load. With replay time "95", playprogress is 95000, and
                // the player seeks to 95000 ms and saves that value in the controller.
                findViewById<PolyvVideoView>(R.id.polyv_video_view).seekTo(playprogress) //上次播放进度
                findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).saveProgress(
                    playprogress)
                this.signType = 1
            } else {
                // Later prepares, or the -1 case, resume from the SDK's stored progress, but only
                // when that value is greater than 0.
                val videoProgress =
                    PolyvSDKClient.getInstance().videoProgressService.getVideoProgress(vid)
                if (videoProgress != null && videoProgress.progress > 0) {
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).seekTo(videoProgress.progress)
                }
            }
            // The gesture progress overlay gets its maximum from duration here because duration is
            // read only after the player is prepared.
            findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).preparedView()
            findViewById<PolyvPlayerProgressView>(R.id.polyv_player_progress).setViewMaxValue(
                findViewById<PolyvVideoView>(R.id.polyv_video_view).duration)
        }

        // 设置视频播放连接超时和缓冲超时的提示监听器
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnVideoTimeoutListener { _, _ ->
            Toast.makeText(this, "视频加载速度缓慢，请切换到低清晰度的视频或调整网络", Toast.LENGTH_LONG)
                .show()
        }

        // 设置获取播放涉及的状态监听器，其中状态码小60的表示获取失败
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnVideoStatusListener { code ->
            if (code < 60) {
                // Codes of 60 and above are ignored; lower codes only produce a toast and do not
                // stop playback here.
                Toast.makeText(this, "状态错误 $code", Toast.LENGTH_SHORT).show()
            }
        }

        // 设置播放失败监听器
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnVideoPlayErrorListener(
            IPolyvOnVideoPlayErrorListener2 {
                // The error view is made visible and given the error code; code 20010 additionally
                // asks the model for live info.
                findViewById<PolyvPlayerPlayErrorView>(R.id.polyv_player_play_error_view).visibility =
                    View.VISIBLE
                findViewById<PolyvPlayerPlayErrorView>(R.id.polyv_player_play_error_view).show(it,
                    findViewById<PolyvVideoView>(R.id.polyv_video_view))

                if (it == 20010) {
                    model.getLiveInfo()
                }

                return@IPolyvOnVideoPlayErrorListener2 true
            })

        // 设置SRT字幕加载完的监听器
        findViewById<PolyvVideoView>(R.id.polyv_video_view).setOnVideoSRTPreparedListener {
            findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).preparedSRT(
                findViewById<PolyvVideoView>(R.id.polyv_video_view) as IPolyvVideoView?)
        }

        // Mirrors the controller's progress LiveData into the R.id.seek bar; a null emission would
        // throw at t!!.
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).progress.observe(
            this,
            object : Observer<Int> {
                override fun onChanged(t: Int?) {
                    findViewById<ProgressBar>(R.id.seek).progress = t!!
                }
            })


        // Same mirroring for the buffered (secondary) progress.
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).secondprogress.observe(
            this,
            object : Observer<Int> {
                override fun onChanged(t: Int?) {
                    findViewById<ProgressBar>(R.id.seek).secondaryProgress = t!!
                }
            })

        // Start button on the preview image. Documents (type "3") are not loaded here. When play()
        // is called with startNow false, it replaces this callback with its own.
        findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).setCallback {
            if (isFace == "1" && facerecog == "1") {
                showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
            } else {
                if (resType != "3") {
                    findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).hide()
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).setAutoPlay(true)
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).setVid(vid!!)

                }
            }
        }

        // The retry on the error view reloads the current vid through the same face gate, unless
        // the detail has not arrived or the player is already playing.
        findViewById<PolyvPlayerPlayErrorView>(R.id.polyv_player_play_error_view).setRetryPlayListener {
            if (courseResult == null) return@setRetryPlayListener
            if (isFace == "1" && facerecog == "1") {
                showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
            } else {
                if (!findViewById<PolyvVideoView>(R.id.polyv_video_view).isPlaying) {
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).setVid(vid!!)
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).setAutoPlay(true)
                }
            }
        }

    }

    /**
     * 初始化非wifi情况下的流量提示
     */
    private fun initNetworkDetection(fileType: Int) {
        //网络
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).setPolyvNetworkDetetion(networkDetection,
            findViewById<LinearLayout>(R.id.flow_play_layout),
            findViewById<TextView>(R.id.flow_play_button) as View,
            findViewById<TextView>(R.id.cancel_flow_play_button) as View,
            fileType)
        networkDetection!!.setOnNetworkChangedListener { networkType ->
            if (findViewById<PolyvVideoView>(R.id.polyv_video_view).isLocalPlay) return@setOnNetworkChangedListener
            if (networkDetection!!.isMobileType) {
                if (!networkDetection!!.isAllowMobile && findViewById<PolyvVideoView>(R.id.polyv_video_view).isPlaying) {
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).pause(true)
                    findViewById<LinearLayout>(R.id.flow_play_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancel_flow_play_button).visibility = View.GONE
                }
            } else if (networkDetection!!.isWifiType) {
                // On Wi-Fi, only a visible prompt matters. The prompt is hidden and the player
                // either resumes or, if it never reached a playback state, reloads the vid through
                // the face gate.
                if (findViewById<LinearLayout>(R.id.flow_play_layout).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.flow_play_layout).visibility = View.GONE
                    if (findViewById<PolyvVideoView>(R.id.polyv_video_view).isInPlaybackState) {
                        findViewById<PolyvVideoView>(R.id.polyv_video_view).start()
                    } else {
                        if (courseResult == null) return@setOnNetworkChangedListener

                        if (isFace == "1" && facerecog == "1") {
                            showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
                        } else {
                            if (!findViewById<PolyvVideoView>(R.id.polyv_video_view).isPlaying) {
                                Log.i("播放器准备阶段——————————", "1    :${signType}")
                                signType = 0
                                findViewById<PolyvVideoView>(R.id.polyv_video_view).setVid(vid!!)
                                findViewById<PolyvVideoView>(R.id.polyv_video_view).setAutoPlay(true)

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fallback when the detail comes back null. It shows the same two tabs with a new catalog
     * fragment that is not stored in catalog, so a later initTabLayout creates its own.
     */
    private fun initNullTabLayout(){
        val titles = ArrayList<String>()
        titles.add("目录")
        titles.add("介绍")

        val mData = ArrayList<Fragment>()

        val introduce = WebWithBridgeFragment.create("", "https://course-h5.example/course", courseId, true, false)

        mData.add(StudyCatalogNewFragment())
        mData.add(introduce)
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp))

        if (adapter == null) {
            adapter = ClassPageAdapter(supportFragmentManager, titles, mData)
            findViewById<ViewPager>(R.id.vp).adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun showWindow() {
        CommonDialog.Builder()
            .title("温馨提示")
            .message("视频已下架，请您观看其他课程")
            .positive("确定")
            .positiveClick(object : CommonDialog.OnPositiveClickListener {
                override fun onClick(isChecked: Boolean) {
                    super@JobMapVideoActivity.onBackPressed()
                }
            })
            .show(supportFragmentManager, "apply")
    }

    /**
     * Resumes the SDK's activity state only when not in picture-in-picture mode, background play
     * is off, and the player was playing when onStop ran; the controller is resumed in every case.
     */
    override fun onResume() {
        super.onResume()
        if (!isInPipMode && !isBackgroundPlay && isPlay) {
            findViewById<PolyvVideoView>(R.id.polyv_video_view).onActivityResume()
        }
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).resume()
    }

    /**
     * Pauses the player and controller, lets the SDK record whether it was playing, and removes
     * the single-instance PiP task on API 23 and above.
     */
    override fun onStop() {
        super.onStop()
        findViewById<PolyvVideoView>(R.id.polyv_video_view).pause()
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).pause()

        // 画中画模式相关处理
        if (!isInPipMode && (!isBackgroundPlay || isInPictureInPictureModes)) {
            isPlay = findViewById<PolyvVideoView>(R.id.polyv_video_view).onActivityStop()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PolyvScreenUtils.removePIPSingleInstanceTask(this,
                JobMapVideoActivity::class.java.name,
                isInPictureInPictureModes)
        }
        // Periodic capture stops while the screen is stopped; resetting isRuning to "0" allows
        // onRestart to start it again.
        if (facerecog == "1" && runnable != null) {
            Log.i("清除Handle________", "onStop: ")
            handler.removeCallbacks(runnable!!)
            isRuning = "0"
        }
        // Also cancels a running no-face countdown so it cannot pause the player later.
        timecount?.cancel()

    }

    /**
     * Restarts periodic capture only for video whose face check has passed and when no loop is
     * running.
     */
    override fun onRestart() {
        super.onRestart()
        if (facerecog == "1" && isFace == "2" && isRuning == "0" && resType == "1") {
            pollMonitorFace()
        }
    }

    /**
     * Releases the player, the controller, the camera and any pending capture callback before
     * super.onDestroy.
     */
    override fun onDestroy() {
        if (findViewById<PolyvVideoView>(R.id.polyv_video_view) != null) {
            findViewById<PolyvVideoView>(R.id.polyv_video_view).destroy()
        }
        findViewById<PolyvPlayerAudioCoverView>(R.id.audio_source_coverview).hide()
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).disable()
        findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).hide()
        if (networkDetection != null) {
            networkDetection?.destroy()
        }
        if (facerecog == "1") {
            if (mCameraHelper != null) {
                mCameraHelper?.releaseCamera()
            }

            if (runnable != null) {
                handler.removeCallbacks(runnable!!)
                isRuning = "0"
            }
        }
        timecount?.cancel()
        super.onDestroy()
    }

    /**
     * The parameter shadows the field of the same name and is passed straight to the model.
     * Example: duration 600500 ms at position 598900 gives 600 - 598 = 2, within the 2 s margin,
     * so studyDuration becomes "600" rather than "598".
     */
    private fun updateMapProgress(isUpdate: Int) {
        if (TextUtils.isEmpty(resType) || resType == "3" || resType == "4") {
            return
        }
        // No progress is reported while face recognition is enabled but not yet passed.
        if (facerecog == "1" && isFace == "1") {
            return
        }
        // Nothing is reported before the player has moved past position 0.
        if(findViewById<PolyvVideoView>(R.id.polyv_video_view).currentPosition <= 0){
            return
        }

        val progressBean = ProgressBean()
        progressBean.courseId = courseId
        progressBean.resourcesId = resId
        progressBean.courseJobmapId = courseJobmapId
        progressBean.courseLevelId = courseLevelId
        progressBean.courseLevelTaskId = courseLevelTaskId
        progressBean.submitTime = DataUtils.getNowDate()
        progressBean.type = type


        if (findViewById<PolyvVideoView>(R.id.polyv_video_view).duration / 1000 - findViewById<PolyvVideoView>(
                R.id.polyv_video_view).currentPosition / 1000 <= 2 && findViewById<PolyvVideoView>(
                R.id.polyv_video_view).duration > 0
        ) {
            progressBean.studyDuration =
                (findViewById<PolyvVideoView>(R.id.polyv_video_view).duration / 1000).toString()
        } else {
            progressBean.studyDuration =
                (findViewById<PolyvVideoView>(R.id.polyv_video_view).currentPosition / 1000).toString()
        }

        // Caps the reported seconds at the duration's whole seconds.
        if (progressBean.studyDuration.toInt() >= findViewById<PolyvVideoView>(R.id.polyv_video_view).duration / 1000) {
            progressBean.studyDuration =
                (findViewById<PolyvVideoView>(R.id.polyv_video_view).duration / 1000).toString()
        }
        val time =
            (findViewById<PolyvVideoView>(R.id.polyv_video_view).watchTimeDuration - watchTime)
        progressBean.watchTime = if (time < 0) "0" else time.toString()
        // The baseline moves forward before the possible early return below, so watch time dropped
        // by that return is not sent again.
        watchTime = findViewById<PolyvVideoView>(R.id.polyv_video_view).watchTimeDuration
        if (startTime != "") {
            progressBean.startTime = startTime
        } else {
            if (time <= 0) {
                return
            }
            // With no recorded start time, the start is estimated as now minus the watch time read
            // as seconds: a watch time of 300 gives a start 5 minutes earlier.
            val date = Date(System.currentTimeMillis() - 1000 * time)
            progressBean.startTime = DataUtil.getStringClockDate(date)
        }
        model.courseJobMapUpdateProgress(progressBean, isUpdate)

    }

    /**
     * 判断当前是否为小窗模式（画中画模式）
     */
    private val isInPipMode: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isInPictureInPictureMode
        } else false

    /**
     * 监听窗口模式改变
     *
     * @param isInPictureInPictureMode true，普通窗口模式切换到小窗模式；false，小窗模式切换到普通窗口模式。
     * @param newConfig                The new configuration of the picture-in-picture activity.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean,
                                               newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        isInPictureInPictureModes = isInPictureInPictureMode
    }

    /**
     * Switches to a resource chosen from the catalog. Types "1" and "2" need a non-empty vid, and
     * selecting the current videoId again does nothing. Type "3" opens the document after a 500 ms
     * delay.
     */
    fun toggleCourse(bean: CataloguesResult) {
        if (bean.type == "1" || bean.type == "2") {
            // polyvRespDataObj!! throws when a type "1" or "2" entry has no player data.
            if (!TextUtils.isEmpty(bean.polyvRespDataObj!!.vid)) {
                if (bean.id == videoId) return
                // Must run before resType and resId change so the last report is filed under the
                // resource being left.
                updateMapProgress(1)
                watchTime = 0
                resType = bean.type!!
                isUpdate = "1"
                startTime = ""
                videoId = bean.id
                resId = bean.resId!!
                // Without courseResult, the new ids are already stored but nothing is loaded.
                if (courseResult == null) return

                if (facerecog == "1" && isFace == "1") {
                    // While the face check is pending, the vid is prepared without starting
                    // (startNow false) and the dialog is shown on top.
                    play(bean.polyvRespDataObj!!.vid!!,
                        bean.resourcesName!!,
                        resId,
                        bean.rePlayTime!!,
                        bean.studyProgress!!,
                        1,
                        false,
                        false)
                    showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
                } else {
                    // Adjusts face polling for the new resType before the vid starts at once.
                    stopMonitor()
                    play(bean.polyvRespDataObj!!.vid!!,
                        bean.resourcesName!!,
                        resId,
                        bean.rePlayTime!!,
                        bean.studyProgress!!,
                        1,
                        true,
                        false)


                }
            }
        } else if (bean.type == "3") {
            // A document does not report progress for the resource being left. It clears videoId,
            // so picking that video again is not treated as a repeat.
            if (findViewById<PolyvVideoView>(R.id.polyv_video_view).isPlaying) {
                findViewById<PolyvVideoView>(R.id.polyv_video_view).pause()
            }
            Handler().postDelayed({
                // 添加阅读文档类型
                watchTime = 0
                videoId = ""
                resType = bean.type!!
                resId = bean.resId!!
                findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).showMp4Img(
                    courseResult!!.coverImgUrl)
                val resUrl = bean.uploadUrl
                if (facerecog == "1" && isFace == "1") {
                    showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
                } else {
                    // After the permissions are granted, the KEY_LOAD_X5 preference chooses
                    // between opening PDFViewActivity directly and asking the model for a preview,
                    // which arrives through dataFile.
                    GxpPermissionUtils.checkPermission(
                        this@JobMapVideoActivity, permissionsList
                    ) {
                        if (SPUtils.getInstance().getBoolean("KEY_LOAD_X5")) {
                            PDFViewActivity.start(this, resUrl,courseId,resId,type,courseJobmapId,courseLevelId,courseLevelTaskId)
                        } else {
                            model.previewFile(resId)
                        }
                    }
                }
            }, 500)
        }
    }

    /**
     * EventBus handler on the main thread. UPDATE_VIDEO_PROGRESS marks the detail as handled
     * before reloading it, so the reload does not auto-prepare again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChange(messageEvent: MessageEvent) {
        if (messageEvent.message == MessageEvent.UPDATE_VIDEO_PROGRESS) {
            isUpdate = "1"
            model.studyJopMapDetail(courseJobmapId, courseLevelId, courseLevelTaskId, courseId, type)
        } else if (messageEvent.message == MessageEvent.UPDATE_FIEL) {
            if (messageEvent.msg != null && messageEvent.msg.isNotEmpty()) {
                // The file is compressed before the existence check and upload.
                ImageUtils.getCompressFile(messageEvent.msg)
                val file = File(messageEvent.msg)
                if (file.exists()) {
                    model.uploadImg(file, courseId, this)
                }
            }

        } else if (messageEvent.message == MessageEvent.UPDATE_STUDY_BEFORE_PROGRESS && findViewById<PolyvVideoView>(
                R.id.polyv_video_view) != null
        ) {
            // Re-applies the saved replay position in milliseconds to both the player and the
            // controller.
            findViewById<PolyvVideoView>(R.id.polyv_video_view).seekTo(playprogress) //上次播放进度
            findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).saveProgress(
                playprogress)
        }
    }

    /**
     * Only acts when face recognition is on. For video it starts the capture loop if none is
     * running; for type "2" it cancels the loop and any no-face countdown.
     */
    private fun stopMonitor() {
        if (facerecog == "1") {
            if (resType == "1") {
                if (isRuning == "0") {
                    pollMonitorFace()
                }
            } else if (resType == "2") {
                runnable?.apply {
                    handler.removeCallbacks(this)
                    isRuning = "0"
                }
                timecount?.cancel()
                timecount = null
            }
        }
    }


    /**
     * Loads one resource. In order, it stores the ids, derives playprogress, sets the seek mode,
     * and may stop at the mobile-data prompt. Otherwise it releases the previous playback, resets
     * the views, and either starts at once or waits on the preview. The bitrate argument selects
     * which local copy counts; callers here pass 1.
     */
    private fun play(vids: String,
                     title: String,
                     resconId: String,
                     time: String,
                     progress: String,
                     bitrate: Int,
                     startNow: Boolean,
                     isMustFromLocal: Boolean) {

        resId = resconId
        // 初始化播放信息
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).setTitle(title)
        titles = title
        vid = vids
        // The server time is in seconds and playprogress is in milliseconds, so "95" becomes
        // 95000. When time is empty, playprogress is reset to 0.
        if (!TextUtils.isEmpty(time)) playprogress = time.toInt() * 1000 else playprogress = 0
        when (dragType) {
            //不允许拖动
            "1" -> {
                findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).seekModel(
                    0)
            }
            //看完不允许拖动
            "2" -> {
                // Any non-empty progress sets a mode, and "100" also blocks seeking and sets
                // playprogress to -1. An empty progress leaves the seek mode from the previous
                // call unchanged.
                if (!TextUtils.isEmpty(progress)) {
                    if (progress == "100") {
                        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).seekModel(
                            0)
                        playprogress = -1
                    } else {
                        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).seekModel(
                            2)
                    }
                }
            }
            //任意拖动
            "3" -> {
                findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).seekModel(
                    1)
            }
        }

        Log.i("播放进度——————————", "play: $time")
        // 网络判断相关，判断是否能够加载视频
        if (networkDetection!!.isMobileType && !networkDetection!!.isAllowMobile) {
            if (fileType == 0) {
                // The prompt appears only when no downloaded copy exists for this vid (and
                // bitrate), and it returns before release(), so the current player is left as it
                // was.
                if ((bitrate != 0 && !PolyvVideoUtil.validateLocalVideo(
                        vid!!,
                        bitrate).hasLocalVideo()) || (bitrate == 0 && !PolyvVideoUtil.validateLocalVideo(
                        vid!!).hasLocalVideo())
                ) {
                    findViewById<TextView>(R.id.flow_play_button).setOnClickListener(
                        flowButtonOnClickListener)
                    findViewById<LinearLayout>(R.id.flow_play_layout).visibility = View.VISIBLE
                    findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).hide()
                    findViewById<TextView>(R.id.cancel_flow_play_button).visibility = View.GONE
                    return
                }
            } else {
                if ((bitrate != 0 && PolyvVideoUtil.validateMP3Audio(
                        vid,
                        bitrate) == null && !PolyvVideoUtil.validateLocalVideo(vid!!,
                        bitrate).hasLocalVideo()) || (bitrate == 0 && PolyvVideoUtil.validateMP3Audio(
                        vid)!!.size() == 0 && !PolyvVideoUtil.validateLocalVideo(vid!!).hasLocalVideo())
                ) {
                    findViewById<TextView>(R.id.flow_play_button).setOnClickListener(
                        flowButtonOnClickListener)
                    findViewById<LinearLayout>(R.id.flow_play_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancel_flow_play_button).visibility = View.GONE
                    return
                }
            }
        }

        //禁用截屏时不显示截屏按钮
        if (findViewById<PolyvVideoView>(R.id.polyv_video_view).isDisableScreenCAP) {
            iv_screencast_search?.visibility = View.GONE
            iv_screencast_search_land?.visibility = View.GONE
        }

        findViewById<PolyvPlayerPlayErrorView>(R.id.polyv_player_play_error_view).visibility =
            View.GONE
        // 播放新视频前释放上次的播放资源
        findViewById<PolyvVideoView>(R.id.polyv_video_view).release()
        findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).let {
            //媒体播放器的控制器布局
            it.hide()
            it.resetView()
        }
        findViewById<PolyvLoadingLayout>(R.id.polyv_loading_layout).visibility = View.GONE
        findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).hide()

        findViewById<PolyvPlayerAudioCoverView>(R.id.audio_source_coverview).hide()
        findViewById<PolyvPlayerProgressView>(R.id.polyv_player_progress).resetMaxValue()
        if (fileType == 0) {
            //播放视频需诶忽略音频
            findViewById<PolyvVideoView>(R.id.polyv_video_view).setPriorityMode("video")
        } else if (1 == fileType) {
            //播放音频 需要忽略视频
            findViewById<PolyvVideoView>(R.id.polyv_video_view).setPriorityMode(
                "audio")
        }
        if (startNow) { // 如果忽略要求续播，就直接播放视频
            if (isFace == "1" && facerecog == "1") {
                showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
            } else {
                Log.i("播放器准备阶段——————————", "2    :${signType}")
                signType = 0
                findViewById<PolyvVideoView>(R.id.polyv_video_view).setVid(vid!!)
                findViewById<PolyvVideoView>(R.id.polyv_video_view).setAutoPlay(true)
            }
        } else { // 如果不忽略要求续播，就显示片头图并显示“开始播放”按钮
            // Replaces the preview callback set in initConfigurationVideo. The click calls setVid
            // and then start, with signType set to 0 so onPrepared seeks to playprogress.
            findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).setCallback {
                if (isFace == "1" && facerecog == "1") {
                    showLiveWindow("学习该课程需要进行人脸识别认证,是否开启人脸识别？")
                } else {
                    Log.i("播放器准备阶段——————————", "3    :${signType}")
                    signType = 0
                    findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).hide()
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).setAutoPlay(true)
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).setVid(vid!!)
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).start()
                }
            }
            // Type "2" shows the course cover as an audio preview and type "1" the video's own
            // preview; other types show no preview image.
            if (resType == "2") {
                findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).showMp3Img(
                    courseResult!!.coverImgUrl)
            } else if (resType == "1") {
                findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).show(vid!!)
            }
        }
    }

    /**
     * Self-reposting capture task created by pollMonitorFace. It is removed in onStop, onDestroy,
     * stopMonitor and the model.info observer.
     */
    var runnable: Runnable? = null
    /**
     * At most one no-face countdown; it is cancelled and cleared before being replaced.
     */
    private var timecount: TimeCount? = null
    private var mCameraHelper: CameraHelper? = null

    /**
     * The first capture happens one full interval after the call. Each run posts what = 2 to
     * handler and schedules itself again. Every caller here checks that isRuning is "0" first,
     * because a second call would overwrite runnable and leave the earlier task posted.
     */
    private fun pollMonitorFace() {
        isRuning = "1"
        runnable = object : Runnable {
            override fun run() {
                val message = Message()
                message.what = 2
                handler.sendMessage(message)
                Log.i("人脸识别————————", "pollMonitorFace: 已经开始——————$facerecogFrequency")
                handler.postDelayed(this, facerecogFrequency.toInt() * 60000L)
            }
        }
        Log.i("人脸识别————————", "pollMonitorFace: 开始")
        handler.postDelayed(runnable!!, facerecogFrequency.toInt() * 60000L)
    }

    /**
     * Created on the activity's thread. It takes a picture for what = 2 only while the camera
     * preview is visible, so a tick with the preview hidden is skipped.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 2) {
                if (findViewById<SurfaceView>(R.id.jobtextureView).visibility == View.VISIBLE) {
                    Log.i("人脸到时监测", "handleMessage:   采集人脸相片" )
                    // The photo arrives in the CameraHelper callback's onTakePic, which saves it
                    // and uploads it.
                    mCameraHelper?.takePic()
                }
            }
        }
    }

    /**
     * "1" while a capture loop is scheduled, "0" otherwise; it is compared as a string everywhere.
     */
    var isRuning: String = "0"

    /**
     * Non-cancellable prompt: confirming starts faceDiscern, while cancelling closes the activity,
     * so playback cannot continue without a decision.
     */
    private fun showLiveWindow(message: String) {
        val builder = CommonDialog.Builder()
            .title("温馨提示")
            .message(message)
            .positive("确定")
            .negative("取消")
            .positiveClick(object : CommonDialog.OnPositiveClickListener {
                override fun onClick(isChecked: Boolean) {
                    faceDiscern()
                }
            })
            .negativeClick(object : CommonDialog.OnNegativeClickListener {
                override fun onClick() {
                    finish()
                }
            })
        builder.cancelable(false)
        builder.show(supportFragmentManager, "apply")
    }

    /**
     * Shared by faceDiscern and the document branch of toggleCourse.
     */
    private val permissionsList = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA)

    /**
     * After the permissions are granted, opens InteractiveActivity with request code 3000; the
     * result comes back in onActivityResult.
     */
    fun faceDiscern() {
        GxpPermissionUtils.checkPermission(this@JobMapVideoActivity,
            permissionsList) {
            InteractiveActivity.start(this, 3000, "1", courseId)
        }

    }

    /**
     * The request code is not checked. With RESULT_OK, a missing isPass extra counts as passed,
     * and data!! throws if no intent is returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val extra = data!!.getBooleanExtra("isPass", true)
            Log.i("人脸检测结果——————", "onActivityResult: $extra")
            if (facerecog == "1") {
                if (!extra) {
                    ToastUtils.showToast("人脸认证失败")
                } else {
                    ToastUtils.showToast("人脸认证成功")
                    // Passing the check switches every face gate off, opens the camera with its
                    // draggable preview, and starts periodic capture for video.
                    isFace = "2"
                    initCamera()
                    findViewById<DragLineLayout>(R.id.jobdragLineLayout).visibility =
                        View.VISIBLE

                    if (isRuning == "0" && resType == "1") {
                        pollMonitorFace()
                    }
                }
            }
        } else {
            // Result code 101 requests the permissions again through faceDiscern instead of
            // reporting failure.
            if (resultCode == 101) { // 在权限页面返回
                log("从设置权限页面返回后，重新请求权限")
                faceDiscern()
                return
            }
            ToastUtils.showToast("人脸识别未通过")
        }
    }

    /**
     * Created by initCamera; it carries the delayed hideFace runnable.
     */
    private var mHandler: Handler? = null

    /**
     * mCLearFaceRunnable 恢复图片方框任务
     */
    private val mCLearFaceRunnable = Runnable {
        hideFace()
    }

    /**
     * 初始化人脸的摄像机
     */
    private fun initCamera() {
        mHandler = Handler()
        mCameraHelper = CameraHelper(this, findViewById(R.id.jobtextureView))
        mCameraHelper!!.addCallBack(object : CameraHelper.CallBack {
            override fun onFaceDetect(faces: ArrayList<RectF>) {
                // 检测到人脸
                mHandler?.removeCallbacks(mCLearFaceRunnable)
                isLoadTime = 0
                if (timecount != null) {
                    timecount?.cancel()
                    timecount = null
                }
                findViewById<TextView>(R.id.jobtv_info).visibility = View.GONE
                mHandler?.postDelayed(mCLearFaceRunnable, UPDATA_TIME)
            }

            // After a capture, the camera is switched back to 0 after 200 ms, and the image is
            // saved and uploaded.
            override fun onTakePic(data: ByteArray, oration: Int) {
                Handler().postDelayed({
                    mCameraHelper?.exchangeCamera(0)
                }, 200)
                savePic(data, oration)
            }

            override fun onPreviewFrame(data: ByteArray) {

            }
        })

        // Preview starts only after the callback is registered, so no detection is missed.
        mCameraHelper!!.startPreview(0)
    }

    /**
     * Delay in milliseconds between the last detected face and hideFace.
     */
    private var UPDATA_TIME = 500L


    /**
     * The third argument is true only when a helper exists and its mCameraFacing equals 1. Both
     * callbacks switch to the UI thread before touching the model or showing a toast.
     */
    private fun savePic(data: ByteArray, oration: Int) {
        BitmapUtils.savePic(data,
            "camera1",
            mCameraHelper != null && mCameraHelper!!.mCameraFacing == 1,
            { filePath, rotation ->
                runOnUiThread {
                    if (!TextUtils.isEmpty(filePath)) {
                        ImageUtils.getCompressFile(filePath)
                        val file = File(filePath)
                        if (file.exists()) {
                            model.uploadImg(file, courseId, this)
                        }
                    }

                }
            },
            { errStr ->
                runOnUiThread { toast("图片保存失败！ $errStr") }
            }, oration)
    }


    /**
     * On the first call the catalog receives the detail's default resource id. Later calls pass
     * the current resId, so the catalog is told the resource the user has switched to.
     */
    private fun initTabLayout(bean: CourseDetailResult) {
        val titles = ArrayList<String>()
        titles.add("目录")
        titles.add("介绍")

        val mData = ArrayList<Fragment>()

        val introduce = WebWithBridgeFragment.create("", "https://course-h5.example/course", courseId, true, false)
        val bundle = Bundle()
        bundle.putSerializable("courseChapterVo", bean)
        // totalStudyProgress!! throws when the detail lacks it.
        totalProgress = bean.totalStudyProgress!!
        if (catalog == null) {
            catalog = StudyCatalogNewFragment()
            bundle.putString("resources", bean.resourcesCourseAppVO!!.resId)
        } else {
            bundle.putString("resources", resId)
        }
        catalog!!.updateData(bundle, bean.id!!)

        mData.add(catalog!!)
        mData.add(introduce)

        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp))

        if (adapter == null) {
            adapter = ClassPageAdapter(supportFragmentManager, titles, mData)
            findViewById<ViewPager>(R.id.vp).adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Registers every model observer; the detail observer is the one that triggers the first
     * playback.
     */
    override fun initData() {


        // 详情
        model.courseDatail.observe(this) {
            // A null detail shows the default tabs and skips all player and like setup.
            if (it == null) {
                initNullTabLayout()
                return@observe
            }
            // Copies the task ids onto the result before it is handed to the catalog through
            // initTabLayout.
            it.courseJobmapId = courseJobmapId
            it.courseLevelId = courseLevelId
            it.courseLevelTaskId = courseLevelTaskId
            initTabLayout(it)
            findViewById<TextView>(R.id.tv_name).text = it.name

            // Only a detail with a resource becomes courseResult, which the start paths and cover
            // images depend on.
            if (it.resourcesCourseAppVO != null) {
                courseResult = it
                if (it.facerecog == "1") {
                    facerecog = it.facerecog!!
                    facerecogFrequency = it.facerecogFrequency!!
                } else {
                    findViewById<DragLineLayout>(R.id.jobdragLineLayout).visibility = View.GONE
                }

                dragType = if (it.dragType != null) {
                    it.dragType!!
                } else {
                    "2"
                }

                // Auto-prepare runs only while isUpdate is "0". A document shows its cover, and
                // any other type with a vid goes through play with startNow false, so the preview
                // waits for a tap.
                if (isUpdate == "0") {
                    resType = it.resourcesCourseAppVO!!.type!!
                    if (resType != "3") {
                        if (it.resourcesCourseAppVO?.polyvRespDataObj != null) {
                            if (it.resourcesCourseAppVO?.polyvRespDataObj?.vid != null) {
                                play(it.resourcesCourseAppVO?.polyvRespDataObj?.vid!!,
                                    it.resourcesCourseAppVO?.polyvRespDataObj?.title!!,
                                    it.resourcesCourseAppVO?.resId!!,
                                    it.resourcesCourseAppVO?.rePlayTime!!,
                                    it.resourcesCourseAppVO?.studyProgress!!,
                                    1,
                                    false,
                                    false)
                                videoId = it.resourcesCourseAppVO!!.id
                            }
                        }
                    } else {
                        findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view).showMp4Img(
                            it.coverImgUrl)
                    }
                }
            }


            // "0" shows the like button and count, and isTouchLike picks the filled or empty icon.
            if (it.isAgree == "0") {
                findViewById<ImageView>(R.id.iv_live).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_job__likes).visibility = View.VISIBLE
                if (it.isTouchLike == "0") {
                    findViewById<ImageView>(R.id.iv_live)
                        .setImageDrawable(resources.getDrawable(R.drawable.iv_unlive))
                } else {
                    findViewById<ImageView>(R.id.iv_live)
                        .setImageDrawable(resources.getDrawable(R.drawable.iv_live))
                }
                findViewById<TextView>(R.id.tv_job__likes).text = it.likes ?: ""
            } else {
                findViewById<ImageView>(R.id.iv_live).visibility = View.GONE
                findViewById<TextView>(R.id.tv_job__likes).visibility = View.GONE
            }
            if (it.isShare == "1") {
                findViewById<ImageView>(R.id.iv_shared).visibility = View.GONE
                findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).setShareImage(
                    1,
                    findViewById<ImageView>(R.id.iv_shared))
            } else {
                findViewById<ImageView>(R.id.iv_shared).visibility = View.GONE
                findViewById<PolyvPlayerMediaController>(R.id.polyv_player_media_controllers).setShareImage(
                    1,
                    findViewById<ImageView>(R.id.iv_shared))
            }
        }

        //点赞
        model.touchlike.observe(this) {
            // Responses with an empty isTouchuLike leave the icon and count unchanged.
            if (!TextUtils.isEmpty(it.isTouchuLike)) {
                if (it.isTouchuLike == "1") {
                    findViewById<ImageView>(R.id.iv_live)
                        .setImageDrawable(resources.getDrawable(R.drawable.iv_live))
                } else if (it.isTouchuLike == "0") {
                    findViewById<ImageView>(R.id.iv_live)
                        .setImageDrawable(resources.getDrawable(R.drawable.iv_unlive))
                }
                findViewById<TextView>(R.id.tv_job__likes).text = it.likes ?: ""
            }
        }



        //更新阅读进度
        model.updateProress.observe(this) {
            // After a progress report is accepted, the detail is reloaded without auto-preparing
            // again. startTime is cleared only when the emitted value equals it, so the next
            // session records a new start.
            isUpdate = "1"
            model.studyJopMapDetail(courseJobmapId,
                courseLevelId,
                courseLevelTaskId,
                courseId,
                type)
            if (!TextUtils.isEmpty(it)) {
                if (startTime == it) {
                    startTime = ""
                }
            }
        }


        //人脸检测
        model.info.observe(this) {
            // "0" means the periodic check failed. The dialog is shown at once and playback is
            // paused. After 500 ms, isFace returns to "1" and the capture loop is stopped, so
            // every gate asks for recognition again.
            if (it == "0") {
                if (findViewById<PolyvVideoView>(R.id.polyv_video_view).isPlaying) {
                    findViewById<PolyvVideoView>(R.id.polyv_video_view).pause()
                }
                Handler().postDelayed({
                    isFace = "1"
                    isRuning = "0"
                    if(runnable != null){
                        handler.removeCallbacks(runnable!!)
                    }
                }, 500)
                showLiveWindow("人脸监测失败，请您重新进行人脸识别。")
            }
        }

        // Document preview data from model.previewFile is opened in WebPreviewActivity with the
        // same ids.
        model.dataFile.observe(this) {
            WebPreviewActivity.start(this, it,courseId,resId,type,courseJobmapId,courseLevelId,courseLevelTaskId)
        }

    }

    override fun getContentView(): Int = R.layout.activity_job_map_video
    override fun isNeedEventBus(): Boolean = true


    /**
     * Catalog id of the loaded resource; toggleCourse uses it to ignore a repeat selection.
     */
    private var videoId: String? = null
    private val isBackgroundPlay = true     //是否开启后台播放（小窗口播放），true表示开启，false表示不开启
    override fun onClick(v: View?) {
        when (v?.id) {
            // 分享
            R.id.iv_shared -> {
                MessageDialog.showShareDialog(this) {
                    if (courseResult == null) return@showShareDialog
                    // Options 0 and 1 build the same parameters and differ only in the platform
                    // name passed to JShareInterface. The result listeners are empty, so outcomes
                    // are not handled.
                    when (it) {
                        0 -> {
                            val shareParams: ShareParams = ShareParams()
                            shareParams.shareType = 3
                            shareParams.text = courseResult!!.name ?: ""
                            shareParams.url = "https://share.example/AaZA?id=${courseResult!!.id}"
                            shareParams.author = courseResult!!.authorName ?: ""
                            JShareInterface.share("Wechat", shareParams, object : PlatActionListener{
                                override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {

                                }
                                override fun onError(p0: Platform?, p1: Int, p2: Int, p3: Throwable?) {

                                }
                                override fun onCancel(p0: Platform?, p1: Int) {

                                }
                            })
                        }
                        1 -> {
                            val shareParams: ShareParams = ShareParams()
                            shareParams.shareType = 3
                            shareParams.text = courseResult!!.name ?: ""
                            shareParams.author = courseResult!!.authorName  ?: ""
                            shareParams.url = "https://share.example/AaZA?id=${courseResult!!.id}"
                            JShareInterface.share("WechatMoments", shareParams, object :
                                PlatActionListener {
                                override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {


                                }
                                override fun onError(p0: Platform?, p1: Int, p2: Int, p3: Throwable?) {

                                }
                                override fun onCancel(p0: Platform?, p1: Int) {

                                }
                            })

                        }
                    }
                }
            }
            //返回
            R.id.iv_back -> {
                finish()
            }
            //点赞
            R.id.iv_live -> {
                // Marks the detail as handled so a later reload does not restart playback; the new
                // like state arrives through touchlike.
                isUpdate = "1"
                model.touchLike(courseId)
            }
        }
    }

    /**
     * 30 s countdown created by hideFace. onTick does nothing. onFinish pauses the video if it is
     * still playing and clears isLoadTime so another countdown may start.
     */
    inner class TimeCount(var video: PolyvVideoView, var time: Long) :
        CountDownTimer(time, 1000) {
        override fun onTick(p0: Long) {
        }

        override fun onFinish() {
            if (video.isPlaying) {
                video.pause()
            }
            isLoadTime = 0
        }
    }

    /**
     * 横屏或竖屏
     */
    enum class PlayMode(val code: Int) {
        landScape(3),
        portrait(4);

        companion object {
            fun getPlayMode(code: Int): PlayMode? {
                return when (code) {
                    3 -> landScape
                    4 -> portrait
                    else -> null
                }
            }
        }
    }

    companion object {
        /**
         * Does nothing for a null context. The course id goes under "courseID", which is the key
         * initView reads.
         */
        fun start(
            mContext: Context?, id: String,
            courseJobmapId: String,
            courseLevelId: String,
            courseLevelTaskId: String,
            type: String
        ) {
            if (mContext == null) return
            val intent = Intent(mContext, JobMapVideoActivity::class.java)
            intent.putExtra("courseID", id)
            intent.putExtra("courseJobmapId", courseJobmapId)
            intent.putExtra("courseLevelId", courseLevelId)
            intent.putExtra("courseLevelTaskId", courseLevelTaskId)
            intent.putExtra("type", type)
            mContext.startActivity(intent)
        }


    }

    /**
     * Passes 1 to reStartFace; smallScreenAnimal passes 0.
     */
    private fun fullScreenAnimal() {
        reStartFace(1)
    }

    private fun smallScreenAnimal() {
        reStartFace(0)
    }


    /**
     * Only when face recognition is on: switches the camera to frontSize after 200 ms and restarts
     * capture for verified video if no loop is running.
     */
    private fun reStartFace(frontSize: Int) {
        if (facerecog == "1") {
            val mHandler = Handler()
            mHandler.postDelayed({ mCameraHelper?.exchangeCamera(frontSize) }, 200)
            if (isFace == "2" && isRuning == "0" && resType == "1") {
                pollMonitorFace()
            }
        }

    }

    /**
     * Only request code 100 is handled. Any denied permission opens the settings dialog. An empty
     * grantResults array leaves allIsPass true and is logged as all granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult ")
        when (requestCode) {
            100 -> {
                var allIsPass = true
                for (re in grantResults) {
                    if (re != PackageManager.PERMISSION_GRANTED) {
                        allIsPass = false
                    }
                }
                if (allIsPass) {
                    log("onRequestPermissionsResult 已获得全部权限")
                } else {
                    log("权限请求被拒绝了,不能继续依赖该权限的相关操作了，展示setting ")
                    GxpPermissionUtils.showPermissionSettingDialog(this@JobMapVideoActivity)
                }
            }
            else -> {

            }
        }
    }
}
