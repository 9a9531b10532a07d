/*
 * Plays one course's resources in an embedded Polyv video view, with a two-tab pager for the
 * catalogue and a web introduction, and ties playback to optional face-recognition supervision and
 * progress reporting. initView reads the course identifiers from the Intent, wires up the player
 * and asks StudyPageModel for the course detail. The courseDatail observer then builds the tabs
 * and, only on the first load (isUpdate == "0"), queues the course's first resource through
 * play(). While facerecog is "1" and isFace is still "1", each start path shows a dialog leading
 * to InteractiveActivity; a passing result sets isFace to "2", opens the camera and, for video
 * resources, starts periodic snapshots that are uploaded. Pauses, completions and catalogue
 * switches report watched time through updateStudyProgress or updateMapProgress, and each server
 * reply re-fetches the detail with isUpdate set to "1".
 */
package com.syvavo.bjbus.ui.study.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams

import com.bumptech.glide.Glide
import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.video.PolyvVideoUtil
import com.easefun.polyvsdk.video.PolyvVideoView
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2
import com.example.polyv_video.util.PolyvNetworkDetection
import com.example.polyv_video.util.PolyvScreenUtils
import com.plv.thirdpart.blankj.utilcode.util.SPUtils
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CataloguesResult
import com.syvavo.bjbus.entity.CourseDetailResult
import com.syvavo.bjbus.entity.ProgressBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.exam.camera.CameraHelper
import com.syvavo.bjbus.ui.face.InteractiveActivity
import com.syvavo.bjbus.ui.home.adapter.ClassPageAdapter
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
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.GxpPermissionUtils
import com.syvavo.core.utils.StatusBarUtil
import com.syvavo.core.utils.ToastUtils

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_study_new_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyNewVideoActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Last course detail delivered by model.courseDatail. It is null until the first reply
     * arrives, and the share, flow-play and network handlers return early while it is null.
     */
    var courseResult: CourseDetailResult? = null
    /**
     * Created on the first tab build and then reused; later detail replies only notify it instead
     * of replacing it.
     */
    var adapter: ClassPageAdapter? = null
    /**
     * Id of the catalogue item currently loaded. toggleCourse compares a clicked item against it
     * to skip reloading the same one, and it is set to "" while a document item is shown.
     */
    private var videoId: String? = null
    /**
     * Kept across detail refreshes so that updateData refreshes the same catalogue fragment
     * instance instead of a new one being created.
     */
    private var catalog: StudyCatalogNewFragment? = null
    private var iv_screencast_search: ImageView? = null
    private var iv_screencast_search_land: ImageView? = null

    private var titles = ""
    /**
     * Course id from the Intent. It goes into every ProgressBean, every snapshot upload, the like
     * request and the document viewers.
     */
    var courseId = ""
    var resId = ""
    /**
     * Type of the current resource. "1" and "2" are played by the video view ("1" hides the audio
     * cover, "2" shows it), "3" opens a document, and an empty value, "3" or "4" are never
     * reported as progress.
     */
    var resType = ""
    /**
     * Stays "0" until the first completion, progress reply, catalogue switch or progress event.
     * While it is "0", a detail reply auto-queues the course's first resource and sets up the
     * share button; afterwards the reply only refreshes the tabs and the like state.
     */
    var isUpdate = "0"
    /**
     * "1" means the face check has not been passed on this page, and "2" means InteractiveActivity
     * returned a pass. A "0" reply from model.info sets it back to "1".
     */
    var isFace = "1"
    /**
     * Interval in minutes between snapshots, parsed as an integer in pollMonitorFace; for example
     * "3" gives 3 * 1000 * 60 = 180000 ms.
     */
    var facerecogFrequency = "1"
    /**
     * "1" turns face supervision on. It is copied from the course detail and stays "0" until that
     * detail arrives.
     */
    var facerecog = "0"
    var totalProgress = "0"
    var isRefresh = true
    /**
     * Chooses the controller's seek model in play(); it is copied from the detail and defaults to
     * "2".
     */
    var dragType = "2"
    /**
     * Start time of the current viewing session, stamped by the first onPlay after it was cleared.
     * It becomes ProgressBean.startTime and is cleared on catalogue switches and when a progress
     * reply echoes it.
     */
    var startTime = ""
    /**
     * Job-map identifiers from the Intent. An empty courseJobmapId makes this a normal course, and
     * the other three ids then go unused in detail and progress requests.
     */
    var courseJobmapId = ""
    var courseLevelId = ""
    /**
     * Passed to the job-map detail request, the document viewers and ProgressBean.type; it
     * defaults to "2" when the Intent lacks it.
     */
    var type = "2"
    var courseLevelTaskId = ""
    /**
     * Selects between courseDetail and studyJopMapDetail for loading, and between
     * updateStudyProgress and updateMapProgress for reporting.
     */
    var isNormalCourse = true

    /**
     * Created in initCamera and used only to debounce mCLearFaceRunnable.
     */
    private var mHandler: Handler? = null
    /**
     * Set to 1 while a no-face TimeCount is pending, so mCLearFaceRunnable does not start a second
     * one. It goes back to 0 on face detection or when the countdown finishes.
     */
    var isLoadTime = 0
    private var timecount: TimeCount? = null
    private var mCameraHelper: CameraHelper? = null
    /**
     * Runs only after face detections stop for UPDATA_TIME ms, because each detection removes and
     * re-posts it. It shows tv_info and, while video polling runs, starts a 30 s TimeCount that
     * pauses playback unless a face reappears and cancels it.
     */
    private val mCLearFaceRunnable = Runnable {
        tv_info.visibility = View.VISIBLE
        if (isLoadTime == 0 && isRuning == "1" && resType == "1") {
            timecount?.cancel()
            timecount = null
            timecount = TimeCount(polyv_video_view, 1000 * 30L)
            timecount?.start()
            isLoadTime = 1
        }
    }
    /**
     * Debounce delay in ms between the last detected face and the no-face handling.
     */
    private val UPDATA_TIME = 500L

    val model: StudyPageModel by viewModels()

    /**
     * Polyv vid of the current item, stored by play(). The flow-play, retry and network handlers
     * dereference it with !!, so play() must already have run with a non-empty vid.
     */
    private var vid: String? = null
    /**
     * 0 tells the prepared listener to jump to playprogress on the next prepare. The listener sets
     * it to 1 once it has jumped, and later prepares then use the SDK's stored history.
     */
    var signType = 0
    /**
     * Resume point in ms, taken from rePlayTime seconds. -1 marks a finished resource ("100"
     * progress under dragType "2"), which makes the prepared listener fall back to the SDK
     * history.
     */
    var playprogress = 0
    /**
     * Private and never reassigned here, so it stays 0: play() checks for local video files and
     * selects the "video" priority mode.
     */
    private var fileType = 0
    /**
     * Target position in ms built up by the swipe gestures. 0 means no gesture is in progress, so
     * the next callback seeds it from the current position, and -1 marks a backward swipe that
     * went past the start.
     */
    private var fastForwardPos = 0
    /**
     * Result of onActivityStop, read in onResume only when background play is off.
     */
    private var isPlay = false

    private var networkDetection: PolyvNetworkDetection? = null
    private var flowButtonOnClickListener: View.OnClickListener? = null

    /**
     * Always true, so onResume never calls onActivityResume, and onStop calls onActivityStop only
     * while the picture-in-picture flag is set.
     */
    private val isBackgroundPlay = true

    /**小窗口是否开启*/
    private var isInPictureInPictureModes = false

    /**
     * SDK watchTimeDuration at the last report. The difference from the current value is the
     * watched time sent next; it is treated as seconds, since it is multiplied by 1000 to derive a
     * start instant.
     */
    private var watchTime = 0

    /**
     * "1" while a snapshot runnable is scheduled. Every caller of pollMonitorFace checks for "0"
     * first, so a second chain is not started on top of a pending one.
     */
    var isRuning = "0" //轮询正在进行中

    /**
     * Maps the codes 3 and 4 to landscape and portrait; getPlayMode returns null for any other
     * code.
     */
    enum class PlayMode(val code: Int) {

        landScape(3), portrait(4);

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

    /**
     * Cover thumbnail loaded on a background thread by imgUrltoBitmap. Sharing uses the app icon
     * while it is null.
     */
    var bitmap: Bitmap? = null
    /**
     * Created on the main thread when the activity is built. It takes a picture for message 2 only
     * while surfaceView is visible, and it also runs the polling runnable.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 2 && surfaceView.visibility == View.VISIBLE) {
                mCameraHelper?.takePic()
            }

        }
    }
    override fun getContentView(): Int = R.layout.activity_study_new_video
    /**
     * Tab labels, in the same order as the two fragments added by both tab builders.
     */
    private val tabNameList = arrayListOf("目录", "介绍")//TabLayout标签名称
    private val faceTest = "学习该课程需要进行人脸识别认证,是否开启人脸识别？"
    private val faceTestFail = "人脸监测失败，请您重新进行人脸识别。"

    override fun isNeedEventBus(): Boolean = true

    /**
     * Reads the Intent extras before anything else because getCourseDetail uses them.
     * initPolyvVideo must run before initNetworkDetection, which dereferences the networkDetection
     * it creates with !!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        courseId = intent.getStringExtra("courseID") ?: ""
        courseJobmapId = intent.getStringExtra("courseJobmapId") ?: ""
        courseLevelId = intent.getStringExtra("courseLevelId") ?: ""
        courseLevelTaskId = intent.getStringExtra("courseLevelTaskId") ?: ""
        type = intent.getStringExtra("type") ?: "2"
        // An empty job-map id marks a normal course, which is also what the one-argument start()
        // produces.
        isNormalCourse = "" == courseJobmapId

        initPolyvVideo()
        getCourseDetail(isNormalCourse)
        initConfigurationVideo()
        initNetworkDetection(fileType)

        iv_shared.setOnClickListener(this)
        iv_live.setOnClickListener(this)

    }

    /**
     * The detail reply arrives through model.courseDatail, which is observed in initData; this
     * method only issues the request.
     */
    private fun getCourseDetail(isNormalCourse: Boolean) {
        if (isNormalCourse) {
            model.courseDetail(courseId)
        } else {
            model.studyJopMapDetail(
                    courseJobmapId,
                    courseLevelId,
                    courseLevelTaskId,
                    courseId,
                    type
            )
        }
    }

    var runnable: Runnable? = null

    /**
     * Schedules the first snapshot one full interval after the call, not immediately. Each run
     * posts message 2 (take picture) and then reschedules itself unless isFace has returned to
     * "1"; for example facerecogFrequency "2" gives a shot every 120000 ms.
     */
    private fun pollMonitorFace() {

        isRuning = "1"
        //人脸轮询拍照
        runnable = object : Runnable {
            override fun run() {
                val message = Message()
                message.what = 2
                handler.sendMessage(message)

                // After a failed check resets isFace to "1", the chain ends once this run's
                // picture has been requested.
                if (isFace == "1") {
                    return
                }
                handler.postDelayed(this, (Integer.parseInt(facerecogFrequency) * 1000L * 60))
            }
        }
        // Overwrites the runnable field, which the lifecycle methods and stopMonitor use to remove
        // the pending callback.
        handler.postDelayed(runnable!!, (Integer.parseInt(facerecogFrequency) * 1000L * 60))
    }

    /**
     * Registers the observers that drive the page: course detail, like state, progress replies,
     * face-check replies and document previews.
     */
    override fun initData() {
        model.courseDatail.observe(this) {
            // A null detail still builds both tabs, using a fresh catalogue fragment with no data.
            if (it == null) {
                initNullTabLayout()
            } else {
                tv_name.text = it.name
                initTabLayout(it)
                courseResult = it
                // Missing fields fall back to defaults: drag type "2", face recognition off, and a
                // one-minute snapshot interval.
                dragType = it.dragType ?: "2"
                facerecog = it.facerecog ?: "0"
                facerecogFrequency = it.facerecogFrequency ?: "1"
                //人脸识别
                if (facerecog != "1") {
                    // The camera overlay stays hidden when face recognition is off; it is shown
                    // again only after a passing face check.
                    dragLineLayout.visibility = View.GONE
                }
                //首次加载时播放课程下的第一个素材
                if (isUpdate == "0") {
                    resType = it.resourcesCourseAppVO?.type ?: ""
                    // Documents ("3") are not played; only the course cover is shown in the start
                    // view.
                    if (resType != "3") {
                        videoId = it.resourcesCourseAppVO?.id ?: ""
                        // Called without startNow, so play() shows the first frame or cover and
                        // waits for a tap, which is where the face check applies.
                        play(
                                it.resourcesCourseAppVO?.polyvRespDataObj?.vid ?: "",
                                it.resourcesCourseAppVO?.polyvRespDataObj?.title ?: "",
                                it.resourcesCourseAppVO?.resId ?: "",
                                it.resourcesCourseAppVO?.rePlayTime ?: "",
                                it.resourcesCourseAppVO?.studyProgress ?: ""
                        )
                    } else {
                        polyv_player_start_view.showMp4Img(it.coverImgUrl)
                    }
                }
                //点赞
                if (it.isAgree == "0") {
                    iv_live.visibility = View.VISIBLE
                    tv_likes.visibility = View.VISIBLE
                    if (it.isTouchLike == "0") {
                        iv_live.setImageDrawable(resources.getDrawable(R.drawable.iv_unlive))
                    } else {
                        iv_live.setImageDrawable(resources.getDrawable(R.drawable.iv_live))
                    }
                    tv_likes.text = it.likes ?: ""
                } else {//不可点赞
                    iv_live.visibility = View.GONE
                    tv_likes.visibility = View.GONE
                }
                //分享
                if (it.isShare == "1") {//不可分享
                    iv_shared.visibility = View.GONE
                    polyv_player_media_controllers.setShareImage(1, iv_shared)
                } else if (isUpdate == "0") {
                    iv_shared.visibility = View.VISIBLE
                    polyv_player_media_controllers.setShareImage(0, iv_shared)
                    imgUrltoBitmap(it.coverImgUrl ?: "")
                }
            }

        }
        model.touchlike.observe(this) {
            // An empty flag is ignored. Values other than "1" and "0" leave the icon unchanged but
            // still update the like count.
            if (TextUtils.isEmpty(it.isTouchuLike)) {
                return@observe
            }
            when (it.isTouchuLike) {
                "1" -> {
                    iv_live.setImageDrawable(resources.getDrawable(R.drawable.iv_live))
                }
                "0" -> {
                    iv_live.setImageDrawable(resources.getDrawable(R.drawable.iv_unlive))
                }
            }
            tv_likes.text = it.likes
        }

        model.updateProress.observe(this) {

            // Marks later detail replies as refreshes so they do not re-queue the first resource
            // or restart the current one.
            isUpdate = "1"
            getCourseDetail(isNormalCourse)

            // startTime is cleared only when the reply equals it, so the next onPlay stamps a new
            // session start.
            if (!TextUtils.isEmpty(it) && startTime == it) {
                startTime = ""
            }


        }

        model.info.observe(this) {
            // A "0" reply pauses playback and shows the failure dialog at once. The reset of
            // isFace and the removal of the polling callback follow 500 ms later.
            if (it == "0") {
                if (polyv_video_view.isPlaying) {
                    polyv_video_view.pause()
                }
                Handler().postDelayed({
                    isFace = "1"
                    isRuning = "0"
                    if (runnable != null) {
                        handler.removeCallbacks(runnable!!)
                    }
                }, 500)

                showLiveWindow(faceTestFail)
            }
        }


        model.dataFile.observe(this) {

            // Opens the previewed file returned by model.previewFile, passing along all course and
            // job-map identifiers.
            WebPreviewActivity.start(this, it, courseId, resId, type, courseJobmapId, courseLevelId, courseLevelTaskId)
        }
    }


    /**
     * 没有课程详情的时候初始化切换时候，ViewPager的Fragment显示
     */
    private fun initNullTabLayout() {
        // The catalogue fragment built here is not stored in catalog, so a later initTabLayout
        // creates its own instance.
        val displayFragmentList = ArrayList<Fragment>()//创建一个用于显示Fragment的List集合
        val commentFragment = WebWithBridgeFragment.create(
                "", "https://h5.course-portal.example/course", courseId, true, false
        )
        displayFragmentList.add(
                StudyCatalogNewFragment()
        )
        displayFragmentList.add(commentFragment)
        // Runs on every call, re-linking the tabs each time a detail reply arrives.
        tab.setupWithViewPager(vp)//绑定ViewPager,与ViewPage联动

        //使用Adapter适配器显示内容
        if (adapter == null) {
            // After the first call, the list built here is not passed to the existing adapter; the
            // adapter is only notified.
            adapter = ClassPageAdapter(supportFragmentManager, tabNameList, displayFragmentList)
            vp.setAdapter(adapter)
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 初始化切换时候，ViewPager的Fragment显示
     */
    private fun initTabLayout(bean: CourseDetailResult) {
        val displayFragmentList = ArrayList<Fragment>()//创建一个用于显示Fragment的List集合
        val commentFragment = WebWithBridgeFragment.create(
                "", "https://h5.course-portal.example/course", courseId, true, false
        )
        totalProgress = bean.totalStudyProgress ?: ""
        //实例化Fragment
        val bundle = Bundle()
        bundle.putSerializable("courseChapterVo", bean)
        if (catalog == null) {
            catalog = StudyCatalogNewFragment()

            if (bean.resourcesCourseAppVO != null) {
                bundle.putString("resources",
                        bean.resourcesCourseAppVO?.resId ?: "")
            }
        } else {
            bundle.putString("resources",
                    resId)
        }

        // Pushes the bundle and course id into the same fragment instance on every refresh.
        catalog?.updateData(bundle, bean.id ?: "")
        displayFragmentList.add(
                catalog!!

        )

        displayFragmentList.add(commentFragment)
        tab.setupWithViewPager(vp)//绑定ViewPager,与ViewPage联动

        //使用Adapter适配器显示内容
        if (adapter == null) {
            adapter = ClassPageAdapter(supportFragmentManager, tabNameList, displayFragmentList)
            vp.setAdapter(adapter)
        } else {
            adapter!!.notifyDataSetChanged()
        }

    }


    /**
     * 初始化配置信息
     */
    private fun initPolyvVideo() {
        // Also called again from the play-error listener for error 20010.
        model.getLiveInfo()
        StatusBarUtil.setStatusBarDarkTheme(this, true)

        // Sizes the player area to a 16:9 ratio.
        PolyvScreenUtils.generateHeight16_9(this)//以16:9屏幕比例播放

        polyv_player_media_controllers.initConfig(rl_layout)
        polyv_video_view.setPlayerBufferingIndicator(polyv_loading_layout)
        polyv_loading_layout.bindVideoView(polyv_video_view)
        polyv_video_view.setMediaController(polyv_player_media_controllers)//设置控制器

        networkDetection = PolyvNetworkDetection(this)//网络判断

        polyv_player_media_controllers.setBackImage(1, iv_back, seek)//控件初始化

        polyv_player_media_controllers.setStatusBar(0)
        iv_back.setOnClickListener(this)
        iv_screencast_search = polyv_player_media_controllers.findViewById(R.id.iv_screencast_search)
        iv_screencast_search_land = polyv_player_media_controllers.findViewById(R.id.iv_screencast_search_land)
        // The fixed code 4 always takes the portrait branch. At this point facerecog is still "0",
        // so reStartFace does nothing and only the controller switches to small-screen mode.
        val playMode: PlayMode? = PlayMode.getPlayMode(4)
        when (playMode) {
            PlayMode.landScape -> {
                polyv_player_media_controllers.changeToFullScreen()
                fullScreenAnimal()
            }
            PlayMode.portrait -> {
                smallScreenAnimal()
                polyv_player_media_controllers.changeToSmallScreen()
            }
            else -> {
            }
        }
    }

    /**
     * 1 and 0 select the camera passed to exchangeCamera; the switch only happens when face
     * recognition is on.
     */
    private fun fullScreenAnimal() {
        reStartFace(1)
    }

    private fun smallScreenAnimal() {
        reStartFace(0)
    }

    /**
     * 播放器的设置信息
     */
    private fun initConfigurationVideo() {
        polyv_video_view.setOpenAd(true)
        polyv_video_view.setOpenQuestion(true)
        polyv_video_view.setOpenSRT(true)
        polyv_video_view.setAutoContinue(false)
        polyv_video_view.setNeedGestureDetector(true)
        polyv_video_view.setSeekType(0)
        // Load and buffer timeouts of 60 s and 30 s; slow loads trigger the timeout toast
        // registered below.
        polyv_video_view.setLoadTimeoutSecond(false, 60)//设置加载超时秒数
        polyv_video_view.setBufferTimeoutSecond(false, 30)//设置缓冲超时秒数
        polyv_video_view.disableScreenCAP(this, false)
        polyv_video_view.setAutoPlay(true)
        // 设置是否使用Preload预加载功能
        polyv_video_view.setOpenPreload(true, 2)
        //手势事件
        polyv_video_view.setNeedGestureDetector(true)
        //向上滑动增加左侧亮度
        polyv_video_view.setOnGestureLeftUpListener { start: Boolean, end: Boolean ->
            if (polyv_player_media_controllers.isLocked) {
                return@setOnGestureLeftUpListener
            }
            var brightness: Int = polyv_video_view.getBrightness(this) + 5
            if (brightness > 100) {
                brightness = 100
            }
            polyv_video_view.setBrightness(this, brightness)
            polyv_player_light_view.setViewLightValue(brightness, end)
        }
        //向下滑动减少左侧亮度
        polyv_video_view.setOnGestureLeftDownListener { start: Boolean, end: Boolean ->
            if (polyv_player_media_controllers.isLocked) {
                return@setOnGestureLeftDownListener
            }
            // Lowers brightness by 5 per step, clamped at 0.
            var brightness: Int = polyv_video_view.getBrightness(this) - 5
            if (brightness < 0) {
                brightness = 0
            }
            polyv_video_view.setBrightness(this, brightness)
            polyv_player_light_view.setViewLightValue(brightness, end)
        }
        //向上滑动增加右侧声音
        polyv_video_view.setOnGestureRightUpListener { start: Boolean, end: Boolean ->
            if (polyv_player_media_controllers.isLocked) {
                return@setOnGestureRightUpListener
            }
            // Volume changes in steps of 10 within 0..100 and is ignored while the controller is
            // locked.
            var volume: Int = polyv_video_view.volume + 10
            if (volume > 100) {
                volume = 100
            }
            polyv_video_view.setVolume(volume)
            polyv_player_volume_view.setViewVolumeValue(volume, end)
        }
        //向下滑动减少右侧声音
        polyv_video_view.setOnGestureRightDownListener { start: Boolean, end: Boolean ->
            if (polyv_player_media_controllers.isLocked) {
                return@setOnGestureRightDownListener
            }
            var volume: Int = polyv_video_view.volume - 10
            if (volume < 0) {
                volume = 0
            }
            polyv_video_view.setVolume(volume)
            polyv_player_volume_view.setViewVolumeValue(volume, end)
        }
        polyv_video_view.setOnPlayPauseListener(object : IPolyvOnPlayPauseListener {
            override fun onPause() {
                // Every pause sends a progress report for the current resource.
                updateProgress(isNormalCourse)
                polyv_player_media_controllers.updatePictureInPictureActions(
                        R.drawable.polyv_btn_play_port, "pause", 1, 1
                )
            }

            override fun onPlay() {
                // Stamps the session start only when it is empty, so a pause and resume keep the
                // original start time until a progress reply clears it.
                if (TextUtils.isEmpty(startTime)) {
                    startTime = DataUtils.getNowDate()
                }
                polyv_loading_layout.setVisibility(View.GONE)
                // 更新小窗口按钮状态
                polyv_player_media_controllers.updatePictureInPictureActions(
                        R.drawable.polyv_btn_pause_port,
                        "start", 2, 2
                )
            }

            override fun onCompletion() {
                // Set before reporting so that the detail refresh triggered by the reply does not
                // auto-queue the first resource; the seek then rewinds the finished video.
                isUpdate = "1"
                updateProgress(isNormalCourse)
                polyv_video_view.seekTo(0)
            }
        })
        // A single tap toggles the controller, but only while the player is in playback or
        // exception-completed state.
        polyv_video_view.setOnGestureClickListener { start: Boolean, end: Boolean ->
            if ((polyv_video_view.isInPlaybackState || polyv_video_view.isExceptionCompleted) && polyv_player_media_controllers != null) {
                if (polyv_player_media_controllers.isShowing) {
                    polyv_player_media_controllers.hide()
                } else {
                    polyv_player_media_controllers.show()
                }
            }
        }
        //快退
        polyv_video_view.setOnGestureSwipeLeftListener(object : IPolyvOnGestureSwipeLeftListener {
            // Each callback moves the target back by times * 1000 ms; for example 30000 with times
            // 5 gives 25000. Going past zero gives -1, which is clamped to 0 when the gesture
            // ends. The seek happens only if canDragSeek allows it, and a completed video is
            // restarted.
            override fun callback(start: Boolean, times: Int, end: Boolean) {
                if (polyv_player_media_controllers.isLocked) {
                    return
                }
                polyv_player_media_controllers.hideTickTips()
                if (fastForwardPos == 0) {
                    fastForwardPos = polyv_video_view.currentPosition
                }
                if (end) {
                    if (fastForwardPos < 0) {
                        fastForwardPos = 0
                    }
                    if (polyv_player_media_controllers.canDragSeek(fastForwardPos)) {
                        polyv_video_view.seekTo(fastForwardPos)
                        if (polyv_video_view.isCompletedState()) {
                            polyv_video_view.start()
                        }
                    }
                    fastForwardPos = 0
                } else {
                    fastForwardPos -= times * 1000
                    if (fastForwardPos <= 0) {
                        fastForwardPos = -1
                    }
                }
                polyv_player_progress.setViewProgressValue(fastForwardPos, polyv_video_view.duration, end, false)
            }
        })
        //快进
        polyv_video_view.setOnGestureSwipeRightListener(object : IPolyvOnGestureSwipeRightListener {
            // Moves the target forward by times * 1000 ms, clamped to the duration. On a completed
            // video it seeks and restarts only when the target is not exactly the end, so swiping
            // to the end does not replay it.
            override fun callback(start: Boolean, times: Int, end: Boolean) {
                if (polyv_player_media_controllers.isLocked) {
                    return
                }
                polyv_player_media_controllers.hideTickTips()
                if (fastForwardPos == 0) {
                    fastForwardPos = polyv_video_view.currentPosition
                }
                if (end) {
                    if (fastForwardPos > polyv_video_view.duration) {
                        fastForwardPos = polyv_video_view.duration
                    }
                    if (polyv_player_media_controllers.canDragSeek(fastForwardPos)) {
                        if (!polyv_video_view.isCompletedState()) {
                            polyv_video_view.seekTo(fastForwardPos)
                        } else if (polyv_video_view.isCompletedState() && fastForwardPos != polyv_video_view.duration
                        ) {
                            polyv_video_view.seekTo(fastForwardPos)
                            polyv_video_view.start()
                        }
                    }
                    fastForwardPos = 0
                } else {
                    fastForwardPos += times * 1000
                    if (fastForwardPos > polyv_video_view.duration) {
                        fastForwardPos = polyv_video_view.duration
                    }
                }
                polyv_player_progress.setViewProgressValue(fastForwardPos, polyv_video_view.duration, end, true)
            }
        })
        // Double tap toggles play and pause when the controller is not locked.
        polyv_video_view.setOnGestureDoubleClickListener {
            if ((polyv_video_view.isInPlaybackState || polyv_video_view.isExceptionCompleted) && polyv_video_view != null && !polyv_player_media_controllers.isLocked) {
                polyv_player_media_controllers.playOrPause()
            }
        }
        //移动网络播放的监听点击
        flowButtonOnClickListener = View.OnClickListener {
            networkDetection!!.allowMobile()
            flow_play_layout.setVisibility(View.GONE)
            if (courseResult == null) {
                return@OnClickListener
            }

            if (isFace == "1" && facerecog == "1") {
                showLiveWindow(faceTest)
                polyv_player_start_view.show(vid!!)
            } else {
                if (!polyv_video_view.isPlaying) {
                    signType = 0
                    polyv_video_view.setVid(vid!!)
                    polyv_video_view.start()
                }
            }
        }
        flow_play_button.setOnClickListener(flowButtonOnClickListener)
        // Cancelling only hides the prompt and leaves playback stopped.
        cancel_flow_play_button //点击取消流量播放按钮
                .setOnClickListener { flow_play_layout.visibility = View.GONE }

        // The first prepare after signType is set to 0 jumps to playprogress; for example
        // rePlayTime "95" gives a seek to 95000 ms. Later prepares, or a finished resource (-1),
        // resume from the SDK's stored progress if it is above zero.
        polyv_video_view.setOnPreparedListener {
            if (resType == "1") {
                audio_source_coverview.hide()
            } else if (resType == "2") {
                audio_source_coverview.onlyShowCover(
                        polyv_video_view,
                        courseResult?.coverImgUrl ?: ""
                )
            }
            if (playprogress != -1 && signType == 0) {
                polyv_video_view.seekTo(playprogress)
                polyv_player_media_controllers.saveProgress(playprogress)
                signType = 1
            } else {//视频加载完后拿到历史播放进度的值并跳转到进度
                val videoProgress = PolyvSDKClient.getInstance().videoProgressService.getVideoProgress(vid)
                if (videoProgress != null && videoProgress.progress > 0) {
                    polyv_video_view.seekTo(videoProgress.progress)
                }
            }
            polyv_player_media_controllers.preparedView()

            // Sets the gesture progress view's maximum to the prepared duration.
            polyv_player_progress.setViewMaxValue(polyv_video_view.duration)
        }
        polyv_video_view.setOnVideoTimeoutListener { position: Int, timeout: Int ->
            Toast.makeText(this, "视频加载速度缓慢，请切换到低清晰度的视频或调整网络", Toast.LENGTH_LONG).show()
        }
        // Any status below 60 is shown to the user as a toast with the raw code.
        polyv_video_view.setOnVideoStatusListener { status: Int ->
            if (status < 60) {
                Toast.makeText(this, "状态错误 $status", Toast.LENGTH_SHORT).show()
            }
        }
        // Shows the error view with the raw code, and for 20010 requests the live info again;
        // returning true marks the error as handled.
        polyv_video_view.setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 { onError: Int ->
            polyv_player_play_error_view.visibility = View.VISIBLE
            polyv_player_play_error_view.show(onError, polyv_video_view)
            if (onError == 20010) {
                model.getLiveInfo()
            }

            true
        })
        polyv_video_view.setOnVideoSRTPreparedListener {
            polyv_player_media_controllers.preparedSRT(
                    polyv_video_view
            )
        }
        //控制栏  播放按钮的监听点击
        polyv_player_media_controllers.ivStart.observe(this) {

            if (polyv_video_view.isPlaying) {
                polyv_video_view.pause()
            } else {
                if (isFace == "1" && facerecog == "1") {
                    showLiveWindow(faceTest)
                } else if (resType == "1" || resType == "2") {//音视频可以播放
                    polyv_video_view.start()
                }
            }
        }
        polyv_player_media_controllers.isLand.observe(this) {


            // Only after a passed check and with the camera surface shown, the camera is switched
            // 200 ms after the orientation change; reStartFace may also restart polling.
            if (facerecog == "1" && isFace == "2" && surfaceView.getVisibility() == View.VISIBLE) {
                Handler().postDelayed(
                        {
                            if (it == "FULL") {
                                fullScreenAnimal()
                            } else {
                                smallScreenAnimal()
                            }
                        },
                        200
                )
            }
        }

        // Mirrors the controller's progress values onto the separate seek bar.
        polyv_player_media_controllers.progress.observe(this) {
            seek.progress = it!!
        }
        polyv_player_media_controllers.secondprogress.observe(this) {
            seek.secondaryProgress = it!!
        }
        //图片播放按钮的监听点击
        polyv_player_start_view.setCallback {

            if (isFace == "1" && facerecog == "1") {
                showLiveWindow(faceTest)
                return@setCallback
            }
            if (resType == "1" || resType == "2") {
                polyv_video_view.start()
            }
        }
        //重试播放的监听点击
        polyv_player_play_error_view.setRetryPlayListener {
            if (isFace == "1" && facerecog == "1") {
                showLiveWindow(faceTest)
                return@setRetryPlayListener
            }
            if (!polyv_video_view.isPlaying) {
                polyv_video_view.setVid(vid!!)
                polyv_video_view.start()
            }
        }
    }


    /**
     * Loads a resource into the player. An empty vid returns before any state changes, including
     * resId. On mobile data without permission and with no local copy, it shows the flow prompt
     * and returns before the current player is released.
     */
    private fun play(
            vids: String,
            title: String,
            resconId: String,
            time: String,
            progress: String,
            bitrate: Int = 1,
            startNow: Boolean = false,
            isMustFromLocal: Boolean = false
    ) {
        if (vids.isEmpty()) {
            return
        }
        resId = resconId
        polyv_player_media_controllers.setTitle(title)
        titles = title
        vid = vids
        if (!TextUtils.isEmpty(time)) {
            // rePlayTime is in seconds; for example "120" gives 120000 ms, and an empty value
            // starts from 0.
            playprogress = time.toInt() * 1000
        } else {
            playprogress = 0
        }
        // "1" and "3" set fixed seek models. "2" uses model 0 for a finished resource ("100",
        // which also marks playprogress -1) and model 2 otherwise, and leaves the model unchanged
        // when progress is empty.
        when (dragType) {
            "1" -> {
                polyv_player_media_controllers.seekModel(0)
            }
            "2" -> {
                if (!TextUtils.isEmpty(progress)) {
                    if (progress == "100") {
                        polyv_player_media_controllers.seekModel(0)
                        playprogress = -1
                    } else {
                        polyv_player_media_controllers.seekModel(2)
                    }
                }
            }
            "3" -> {
                polyv_player_media_controllers.seekModel(1)
            }
        }
        // Mobile data is blocked only until the user accepts it through the flow button, which
        // calls allowMobile.
        if (networkDetection!!.isMobileType && !networkDetection!!.isAllowMobile) {

            if (fileType == 0) {
                // With the default bitrate 1, this checks for a local copy at that bitrate;
                // bitrate 0 checks for any local copy.
                if ((bitrate != 0 && !PolyvVideoUtil.validateLocalVideo(vid ?: "", bitrate).hasLocalVideo())
                        || (bitrate == 0 && !PolyvVideoUtil.validateLocalVideo(vid ?: "").hasLocalVideo())
                ) {
                    //显示流量播放布局 - 用户提示使用流量播放
                    flow_play_button.setOnClickListener(flowButtonOnClickListener)
                    // The cancel button is hidden on this first prompt, so the user must either
                    // accept mobile data or leave playback stopped.
                    polyv_player_start_view.hide()
                    flow_play_layout.visibility = View.VISIBLE
                    //首次播放视频时，不开放“取消流量播放”按钮
                    cancel_flow_play_button.visibility = View.GONE
                    return
                }
            } else {//音频模式
                // Only reached when fileType is 1, which checks for local MP3 audio as well as
                // local video before prompting.
                if (bitrate != 0 && PolyvVideoUtil.validateMP3Audio(vid, bitrate) == null
                        && !PolyvVideoUtil.validateLocalVideo(vid!!, bitrate).hasLocalVideo()
                ) {
                    //显示流量播放布局 - 用户提示使用流量播放
                    flow_play_button.setOnClickListener(flowButtonOnClickListener)
                    flow_play_layout.visibility = View.VISIBLE
                    //首次播放视频时，不开放“取消流量播放”按钮
                    cancel_flow_play_button.visibility = View.GONE
                    return
                }
                if (bitrate == 0 && PolyvVideoUtil.validateMP3Audio(vid)!!.size() == 0
                        && !PolyvVideoUtil.validateLocalVideo(vid ?: "").hasLocalVideo()
                ) {
                    flow_play_button.setOnClickListener(flowButtonOnClickListener)
                    flow_play_layout.visibility = View.VISIBLE
                    cancel_flow_play_button.visibility = View.GONE
                    return
                }
            }
        }
        // Hides the screencast search icons when screen capture is disabled on the video view.
        if (polyv_video_view.isDisableScreenCAP) {
            iv_screencast_search?.setVisibility(View.GONE)
            iv_screencast_search_land?.setVisibility(View.GONE)
        }
        polyv_player_play_error_view.visibility = View.GONE
        // Releases the previous resource and resets every overlay before the new vid is set, so
        // old progress and covers do not carry over.
        polyv_video_view.release()
        polyv_player_media_controllers.hide()
        polyv_player_media_controllers.resetView()
        polyv_loading_layout.visibility = View.GONE
        polyv_player_start_view.hide()
        audio_source_coverview.hide()
        polyv_player_progress.resetMaxValue()
        if (fileType == 0) {
            polyv_video_view.setPriorityMode("video")
        } else if (1 == fileType) {
            polyv_video_view.setPriorityMode("audio")
        }
        // startNow is used by toggleCourse once the face check is passed or not needed. An
        // unpassed check returns here after the reset, leaving nothing loaded.
        if (startNow) {
            if (isFace == "1" && facerecog == "1") {
                showLiveWindow(faceTest)
                return
            }
            signType = 0
            polyv_video_view.setVid(vid ?: "")
            polyv_video_view.setAutoPlay(true)
        } else {
            //默认显示视频第一帧画面
            polyv_player_start_view.setCallback {

                if (isFace == "1" && courseResult != null && facerecog == "1") {
                    showLiveWindow(faceTest)
                    return@setCallback
                }
                signType = 0
                polyv_player_start_view.hide()
                polyv_video_view.setAutoPlay(true)
                polyv_video_view.setVid(vid ?: "")
                polyv_video_view.start()
            }
            // Video shows its first frame; other types show the course cover as an audio image.
            if (resType == "1") {//视频
                polyv_player_start_view.show(vid ?: "")
            } else {//音频
                polyv_player_start_view.showMp3Img(courseResult?.coverImgUrl ?: "")
            }
        }
    }

    /**
     * The dialog cannot be dismissed. Confirming leads to faceDiscern, and cancelling closes the
     * whole page.
     */
    private fun showLiveWindow(message: String) {
        //提示是否进行人脸识别
        val dialog = CommonDialog.Builder().title("温馨提示").message(message)
                .positive("确定").negative("取消")
                .positiveClick(object : CommonDialog.OnPositiveClickListener {
                    override fun onClick(isChecked: Boolean) {
                        faceDiscern()
                    }

                }).negativeClick(object : CommonDialog.OnNegativeClickListener {
                    override fun onClick() {
                        finish()
                    }

                })
        dialog.cancelable(false)
        dialog.show(supportFragmentManager, "apply")
    }

    /**
     * Hands the flow-prompt views to the controller and reacts to network changes. Local playback
     * is ignored; switching to blocked mobile data pauses a playing video and shows the prompt;
     * returning to Wi-Fi with the prompt showing hides it and resumes or loads playback.
     */
    private fun initNetworkDetection(fileType: Int) {
        polyv_player_media_controllers.setPolyvNetworkDetetion(
                networkDetection,
                flow_play_layout,
                flow_play_button,
                cancel_flow_play_button,
                fileType
        )
        networkDetection!!.setOnNetworkChangedListener { allow_mobile: Int ->
            if (polyv_video_view.isLocalPlay()) {
                return@setOnNetworkChangedListener
            }
            if (networkDetection!!.isMobileType) {
                if (!networkDetection!!.isAllowMobile) {
                    if (polyv_video_view.isPlaying()) {
                        // The prompt is shown only when something was playing, so an idle player
                        // gets no prompt on a network switch.
                        polyv_video_view.pause(true)
                        flow_play_layout.visibility = View.VISIBLE
                        cancel_flow_play_button.visibility = View.GONE
                    }
                }
            } else if (networkDetection!!.isWifiType && flow_play_layout.visibility == View.VISIBLE) {
                flow_play_layout.visibility = View.GONE
                if (polyv_video_view.isInPlaybackState()) {
                    polyv_video_view.start()
                } else {
                    // When not yet in playback, Wi-Fi loads the stored vid, subject to the same
                    // detail and face checks as the flow button.
                    if (courseResult == null) {
                        return@setOnNetworkChangedListener
                    }
                    if (isFace == "1" && facerecog == "1") {
                        showLiveWindow(faceTest)
                        return@setOnNetworkChangedListener

                    }
                    if (!polyv_video_view.isPlaying) {
                        signType = 0
                        polyv_video_view.setVid(vid!!)
                        polyv_video_view.start()
                    }
                }
            }
        }
    }

    /**
     * Because isBackgroundPlay is true, the inner branch never runs and only the controller is
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        if (!isInPipMode) {
            if (!isBackgroundPlay) {
                if (isPlay) {
                    polyv_video_view.onActivityResume()
                }
            }
        }
        polyv_player_media_controllers.resume()

    }

    override fun onStop() {
        super.onStop()
        // Playback is paused on every stop, including picture-in-picture mode.
        polyv_video_view.pause()
        polyv_player_media_controllers.pause()
        if (!isInPipMode) {
            // 直接退出后台不再重启后播放，需要处理后台播放相关逻辑
            if (isBackgroundPlay) { // 是否开启后台播放功能
                if (isInPictureInPictureModes) {// 是否开启子窗口（画中画）
                    isPlay = polyv_video_view.onActivityStop()
                }
            } else {
                isPlay = polyv_video_view.onActivityStop()
            }
        }
        // From Android M, the picture-in-picture single-instance task is removed according to the
        // recorded flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //单实例Activity直接退出返回上层逻辑
            PolyvScreenUtils.removePIPSingleInstanceTask(
                    this,
                    StudyNewVideoActivity::class.java.name,
                    isInPictureInPictureModes
            )
        }

        // Snapshot polling stops while the page is hidden; onRestart starts it again.
        if (courseResult != null && facerecog == "1") {
            if (runnable != null) {
                handler.removeCallbacks(runnable!!)
                isRuning = "0"
            }
        }
        // The countdown is cancelled but not cleared, so isLoadTime keeps its value.
        timecount?.cancel()

    }

    override fun onRestart() {
        super.onRestart()
        // Polling resumes only after a passed check, for video, and when no chain is scheduled.
        if (facerecog == "1" && isFace == "2" && isRuning == "0" && resType == "1") {
            pollMonitorFace()
        }
    }

    override fun onDestroy() {
        //当页面销毁时候 发送eventbus  用来更新首页进度条
        val messageEvent = MessageEvent(MessageEvent.COURSE_PAGE_VIEW)
        // Posted first so other screens can refresh course progress while this page is torn down.
        EventBus.getDefault().post(messageEvent)

        polyv_video_view?.destroy()
        //音频模式销毁View
        audio_source_coverview.hide()
        polyv_player_media_controllers.disable()
        polyv_player_start_view.hide()
        networkDetection?.destroy()

        // The camera and polling exist only when face recognition is on; the countdown is
        // cancelled either way.
        if (facerecog == "1") {
            mCameraHelper?.releaseCamera()
            if (runnable != null) {
                handler.removeCallbacks(runnable!!)
                isRuning = "0"
            }
        }
        timecount?.cancel()
        super.onDestroy()
    }

    /**
     * 横竖屏转换重新开始取景
     */
    private fun reStartFace(type: Int) {
        // The camera switch is delayed 200 ms after a screen-mode change. Polling is restarted
        // here when it had been stopped, under the same conditions as onRestart.
        if (facerecog == "1") {
            Handler().postDelayed(
                    {
                        mCameraHelper?.exchangeCamera(type)
                    }, 200
            )
            if (isFace == "2" && isRuning == "0" && resType == "1") {
                pollMonitorFace()
            }
        }
    }

    /**
     * 初始化摄像头
     */
    private fun initCamera() {
        // Runs after each passing face result. It opens camera 0's preview and registers callbacks
        // for face detection and for captured pictures.
        mHandler = Handler()
        mCameraHelper = CameraHelper(this, surfaceView)
        mCameraHelper?.addCallBack(object :
                CameraHelper.CallBack {
            override fun onFaceDetect(faces: java.util.ArrayList<RectF>) {
                // Each detection cancels the pending no-face runnable and any countdown, then
                // re-posts the runnable. As long as faces keep arriving within 500 ms of each
                // other, no countdown starts.
                mHandler?.removeCallbacks(mCLearFaceRunnable)
                isLoadTime = 0
                if (timecount != null) {
                    timecount?.cancel()
                    timecount = null
                }
                tv_info.visibility = View.GONE

                mHandler?.postDelayed(mCLearFaceRunnable, UPDATA_TIME)

            }

            override fun onPreviewFrame(data: ByteArray?) {

            }


            override fun onTakePic(data: ByteArray?, oration: Int) {

                // After each picture the camera goes back to camera 0 after 200 ms, and the bytes
                // are saved with the given orientation.
                Handler().postDelayed(
                        {
                            mCameraHelper?.exchangeCamera(0)
                        }, 200
                )
                savePic(data, oration)

            }

        })
        mCameraHelper?.startPreview(0)

    }

    /**
     * BitmapUtils saves the bytes under the name "camera1" and gets true when mCameraFacing is 1.
     * Both callbacks hop to the UI thread: on success the file is compressed and uploaded if it
     * exists, and on failure a toast shows the error.
     */
    private fun savePic(data: ByteArray?, oration: Int) {
        BitmapUtils.savePic(
                data,
                "camera1",
                mCameraHelper?.mCameraFacing == 1,
                { path, time ->
                    runOnUiThread {
                        if (path.isNotEmpty()) {

                            ImageUtils.getCompressFile(path)
                            val file = File(path)
                            if (file.exists()) {

                                model.uploadImg(file, courseId, this)
                            }
                        }
                    }

                },
                {
                    runOnUiThread { toast("图片保存失败！ $it") }
                }, oration
        )
    }


    /**
     * Counts down once with 1-second ticks that do nothing. When it finishes it pauses a playing
     * video and resets isLoadTime, so a later no-face period can start a new countdown.
     */
    inner class TimeCount(var video: PolyvVideoView, var time: Long) :
            CountDownTimer(
                    time, 1000
            ) {

        override fun onFinish() {
            if (video.isPlaying()) {
                video.pause()
            }
            isLoadTime = 0
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    /**
     * Routes the report to the normal-course or job-map endpoint according to the page mode.
     */
    fun updateProgress(isNormal: Boolean) {
        if (isNormal) {
            updateStudyProgress()
        } else {
            updateMapProgress()
        }
    }

    /**
     * 更新课程进度
     */
    private fun updateStudyProgress(type: Int = 1) {
        // Nothing is reported for documents, unknown types, or while the face check is still
        // required.
        if (TextUtils.isEmpty(resType) || resType == "3" || resType == "4") {
            return
        }
        if (facerecog == "1" && isFace == "1") {
            return
        }

        val data = ProgressBean()
        data.courseId = courseId
        data.resourcesId = resId
        data.resourcesType = resType
        data.submitTime = DataUtils.getNowDate()

        // Within 2 s of the end, the full duration is reported as studied. Example: duration
        // 600500 ms and position 598900 ms give 600 - 598 = 2, so "600" is sent. Otherwise the
        // whole seconds played are sent, capped at the duration.
        if ((polyv_video_view.duration / 1000 - polyv_video_view.currentPosition / 1000) <= 2 && polyv_video_view.duration > 0) {
            data.studyDuration = "${polyv_video_view.duration / 1000}"
        } else {

            data.studyDuration = "${polyv_video_view.currentPosition / 1000}"
        }

        if (data.studyDuration.toInt() >= polyv_video_view.duration / 1000) {
            data.studyDuration = "${polyv_video_view.duration / 1000}"
        }
        // Watched time since the last report. A negative delta, as after toggleCourse resets the
        // baseline to 0, is sent as "0".
        var time = (polyv_video_view.watchTimeDuration) - watchTime
        if (time < 0) {
            data.watchTime = "0"
        } else {
            data.watchTime = time.toString()
        }
        // Without a session start, a report with no new watch time is dropped. Otherwise the start
        // is derived as now minus the delta; for example 90 gives a start 90 s ago.
        if (startTime != "") {
            data.startTime = startTime
        } else if (time <= 0) {
            return
        } else {
            val dtDate = Date(System.currentTimeMillis() - time * 1000L)
            data.startTime = DataUtil.getStringClockDate(dtDate)
        }

        // The baseline advances only after the early return above, so a dropped report keeps the
        // old baseline.
        watchTime = polyv_video_view.watchTimeDuration
        polyv_video_view.watchTimeDuration
        //调接口更新进度
        model.updateStudyTime(data, type)

    }

    /**
     * 更新----首要培训任务进度
     */
    private fun updateMapProgress(isUpdate: Int = 1) {
        // Same gating as updateStudyProgress, plus a skip when the position is still 0 or less.
        if (TextUtils.isEmpty(resType) || resType == "3" || resType == "4") {
            return
        }
        if (facerecog == "1" && isFace == "1") {
            return
        }
        if (polyv_video_view.currentPosition <= 0) {
            return
        }
        val data = ProgressBean()
        data.courseId = courseId
        data.resourcesId = resId
        data.courseJobmapId = courseJobmapId
        data.courseLevelId = courseLevelId
        data.courseLevelTaskId = courseLevelTaskId
        data.submitTime = DataUtils.getNowDate()

        // This is the activity's type field from the Intent, not the isUpdate parameter.
        data.type = type
        // Same end-of-video rounding and duration cap as updateStudyProgress.
        if ((polyv_video_view.duration / 1000 - polyv_video_view.currentPosition / 1000) <= 2 && polyv_video_view.duration > 0) {
            data.studyDuration = "${polyv_video_view.duration / 1000}"
        } else {

            data.studyDuration = "${polyv_video_view.currentPosition / 1000}"
        }

        if (data.studyDuration.toInt() >= polyv_video_view.duration / 1000) {
            data.studyDuration = "${polyv_video_view.duration / 1000}"
        }
        var time = polyv_video_view.watchTimeDuration - watchTime
        if (time < 0) {
            data.watchTime = "0"
        } else {
            data.watchTime = time.toString()
        }
        // Here the baseline advances before the start-time check below, so a report dropped there
        // still moves the baseline forward.
        watchTime = polyv_video_view.watchTimeDuration

        if (startTime != "") {

            data.startTime = startTime
        } else if (time <= 0) {
            return
        } else {
            val dtDate = Date(System.currentTimeMillis() - time * 1000L)

            data.startTime = DataUtil.getStringClockDate(dtDate)
        }
        //调接口更新进度
        model.courseJobMapUpdateProgress(data, isUpdate)

    }

    /**
     * 判断是否处于画中画模式
     *
     * @return Android 8.0以及以上才存在画中画，如果不是8.0及以上直接返回false
     */
    private val isInPipMode: Boolean
        /**
         * Picture-in-picture exists only from Android O; earlier versions always report false.
         */
        private get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) isInPictureInPictureMode() else false

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Recorded for onStop, which decides from this flag whether to call onActivityStop and how
        // to remove the task.
        isInPictureInPictureModes = isInPictureInPictureMode

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_shared -> {
                // Choice 0 shares to WeChat and 1 to WeChat Moments with the same parameters.
                // Nothing happens until the course detail has arrived, and the results are
                // ignored.
                MessageDialog.showShareDialog(this) {

                    if (courseResult == null) {
                        return@showShareDialog
                    }
                    when (it) {
                        0 -> {

                            val share = ShareParams().apply {
                                shareType = 3

                                // The downloaded cover is used only if it loaded; otherwise the
                                // app icon bitmap is shared.
                                if (TextUtils.isEmpty(courseResult?.coverImgUrl) || bitmap == null) {
                                    setImageData((resources.getDrawable(R.drawable.iv_icon) as BitmapDrawable).bitmap)
                                } else {
                                    setImageData(bitmap)
                                }

                                title = courseResult?.name ?: ""
                                text = courseResult?.authorName ?: ""
                                // The share link is built from the course detail's id.
                                url = "https://link.course-portal.example/share?id=" + courseResult?.id
                                imageUrl

                            }
                            JShareInterface.share(
                                    "Wechat", share, object : PlatActionListener {
                                override fun onComplete(
                                        platform: Platform?,
                                        action: Int,
                                        data: HashMap<String, Any>?
                                ) {
                                }

                                override fun onCancel(platform: Platform?, action: Int) {
                                }

                                override fun onError(
                                        platform: Platform?,
                                        action: Int,
                                        errorCode: Int,
                                        error: Throwable?
                                ) {
                                }
                            }
                            )
                        }
                        1 -> {
                            val share = ShareParams().apply {
                                shareType = 3

                                if (TextUtils.isEmpty(courseResult?.coverImgUrl) || bitmap == null) {
                                    setImageData((resources.getDrawable(R.drawable.iv_icon) as BitmapDrawable).bitmap)
                                } else {
                                    setImageData(bitmap)
                                }

                                title = courseResult?.name ?: ""
                                text = courseResult?.authorName ?: ""
                                url = "https://link.course-portal.example/share?id=" + courseResult?.id

                            }
                            JShareInterface.share(
                                    "WechatMoments", share, object : PlatActionListener {
                                override fun onComplete(
                                        platform: Platform?,
                                        action: Int,
                                        data: HashMap<String, Any>?
                                ) {

                                }

                                override fun onCancel(platform: Platform?, action: Int) {

                                }

                                override fun onError(
                                        platform: Platform?,
                                        action: Int,
                                        errorCode: Int,
                                        error: Throwable?
                                ) {

                                }
                            }
                            )
                        }
                    }

                }
            }
            // The reply comes back through model.touchlike, which updates the icon and the count.
            R.id.iv_live -> {
                //点赞
                model.touchLike(courseId)
            }
        }
    }

    /**
     * Switches the player to a catalogue item. Video and audio items are ignored if they have no
     * vid or are already loaded. Otherwise the old item's progress is reported first, while resId
     * and startTime still describe it, and only then is the state replaced.
     */
    fun toggleCourse(bean: CataloguesResult) {
        when (bean.type) {
            "1", "2" -> {
                if (TextUtils.isEmpty(bean.polyvRespDataObj?.vid)) {
                    return
                }
                if (bean.id.equals(videoId)) {//点击的是当前正在播放的素材
                    return
                }
                updateProgress(isNormalCourse)
                watchTime = 0
                isUpdate = "1"
                resType = bean.type ?: ""
                startTime = ""
                videoId = bean.id
                resId = bean.resId ?: ""
                // Without a passed check, the item is loaded with a start view and the prompt is
                // shown. With a pass, polling is adjusted for the new type and playback starts
                // immediately.
                if (facerecog == "1" && isFace == "1") {
                    play(
                            bean.polyvRespDataObj?.vid ?: "",
                            bean.resourcesName ?: "",
                            resId,
                            bean.rePlayTime ?: "",
                            bean.studyProgress ?: ""
                    )
                    showLiveWindow(faceTest)
                } else {
                    stopMonitor()
                    play(
                            bean.polyvRespDataObj?.vid ?: "",
                            bean.resourcesName ?: "",
                            resId,
                            bean.rePlayTime ?: "",
                            bean.studyProgress ?: "",
                            startNow = true
                    )
                }
            }
            "3" -> {

                // Documents pause the player, then 500 ms later mark the document as current and
                // show the course cover.
                if (polyv_video_view.isPlaying) {
                    polyv_video_view.pause()
                }
                Handler().postDelayed({

                    watchTime = 0
                    videoId = ""
                    resType = bean.type ?: ""
                    resId = bean.resId ?: ""
                    polyv_player_start_view.showMp4Img(courseResult?.coverImgUrl ?: "")

                    if (facerecog == "1" && isFace == "1") {
                        showLiveWindow(faceTest)
                        return@postDelayed
                    } else {

                        // When the "KEY_LOAD_X5" preference is set, the file opens in
                        // PDFViewActivity after permissions are granted. Otherwise the server
                        // preview goes through previewFile and the dataFile observer.
                        if (SPUtils.getInstance().getBoolean("KEY_LOAD_X5")) {
                            GxpPermissionUtils.checkPermission(
                                    this,
                                    permissionsList
                            ) {
                                PDFViewActivity.start(
                                        this@StudyNewVideoActivity,
                                        bean.uploadUrl,
                                        courseId,
                                        resId,
                                        type,
                                        courseJobmapId,
                                        courseLevelId,
                                        courseLevelTaskId
                                )
                            }
                        } else {
                            model.previewFile(resId)
                        }
                    }
                }, 500)
            }
        }

    }

    /**
     * Handles app-wide events on the main thread; isNeedEventBus returning true registers this
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChange(messageEvent: MessageEvent) {
        val message = messageEvent.message
        when {
            // External progress changes refresh the detail as an update, so the current playback
            // is kept.
            message == MessageEvent.UPDATE_VIDEO_PROGRESS -> {
                isUpdate = "1"
                getCourseDetail(isNormalCourse)
            }
            //通知为我们学时候提交提交图片
            message == MessageEvent.UPDATE_FIEL -> {
                // Uploads an image whose path arrives in the event, after compressing it; empty
                // paths and missing files are ignored.
                if (messageEvent.msg.isNullOrEmpty()) {
                    return
                }
                ImageUtils.getCompressFile(messageEvent.msg)
                val file = File(messageEvent.msg)

                if (file.exists()) {
                    model.uploadImg(file, courseId, this)
                }
            }
            //库合格到学时为刷新页面 本页面不需要刷新
            message == MessageEvent.COURSE_ISREFRESH -> {
                isRefresh = false
            }
            //拖拽视频控制 下拉刷新导致从新开始请求history相关 回传
            message == MessageEvent.UPDATE_STUDY_BEFORE_PROGRESS -> {
                // Jumps back to the resume point computed by the last play() call and saves it in
                // the controller.
                if (polyv_video_view == null) {
                    return
                }
                polyv_video_view.seekTo(playprogress)
                polyv_player_media_controllers.saveProgress(playprogress)
            }
        }
    }

    /**
     * Does nothing without face recognition. For video it starts polling if none is scheduled, and
     * for type "2" it stops polling and the no-face countdown.
     */
    private fun stopMonitor() {
        if (facerecog != "1") {
            return
        }
        //当是面授并开启人脸识别时要开启监控否则就不需要监控在走定时器是进度获取时间

        if (resType == "1" && isRuning == "0") {
            pollMonitorFace()
        } else if (resType == "2") {
            if (runnable != null) {
                handler.removeCallbacks(runnable!!)
                isRuning = "0"
            }
            timecount?.cancel()
            timecount = null
        }
    }

    /**
     * Requested before face recognition and before opening a PDF document.
     */
    private val permissionsList = arrayOf<String>(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    )

    /**
     * Opens InteractiveActivity with 3000 and "1" once the permissions are granted; its result
     * comes back to onActivityResult.
     */
    fun faceDiscern() {
        GxpPermissionUtils.checkPermission(
                this,
                permissionsList
        ) {
            InteractiveActivity.start(this, 3000, "1", courseId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on the result code, not the request code. A missing isPass extra counts as a
        // pass. Result 101 asks for permissions again, and any other code, including a cancelled
        // check, shows the failure toast.
        when (resultCode) {
            Activity.RESULT_OK -> {
                val isPass = data!!.getBooleanExtra("isPass", true)
                if (facerecog == "1") {
                    if (!isPass) {
                        ToastUtils.showToast("人脸认证失败")
                    } else {
                        ToastUtils.showToast("人脸认证成功")
                        // A pass enables playback checks, shows the camera overlay, opens the
                        // camera, and starts polling for video when none is scheduled.
                        isFace = "2"
                        dragLineLayout.visibility = View.VISIBLE
                        initCamera()
                        if (isRuning == "0" && resType == "1") {
                            //开启人脸识别轮询
                            pollMonitorFace()
                        }
                    }
                }

            }
            101 -> {
                //从所有权限管理，权限设置页面返回
                log("从设置权限页面返回后，重新请求权限")
                faceDiscern()

            }
            else -> ToastUtils.showToast("人脸识别未通过")
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult ")
        // Only request 100 is handled. An empty result array counts as all granted, since the loop
        // never clears the flag.
        if (requestCode == 100) {
            var isAllGranted = true
            // 判断是否所有的权限都已经授予了
            for (grant in grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false
                    break
                }
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了
                log("onRequestPermissionsResult 已获得全部权限")

            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                log("权限请求被拒绝了,不能继续依赖该权限的相关操作了，展示setting ")
                // Any denied permission opens the dialog that leads to the system permission
                // settings.
                GxpPermissionUtils.showPermissionSettingDialog(this)
            }
        }
    }

    /**
     * 加载图片的Bitmap
     *
     * @param imageUrl 图片地址
     */
    private fun imgUrltoBitmap(imageUrl: String) {
        if (imageUrl == "") {
            return
        }

        Thread(Runnable {
            try {
                bitmap = Glide.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .submit(100, 80)
                        .get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    companion object {
        /**
         * Without job-map extras, the page runs as a normal course.
         */
        fun start(context: Context?, courseId: String) {
            context?.startActivity(Intent(context, StudyNewVideoActivity::class.java).putExtra("courseID", courseId))
        }

        /**
         * Passes all job-map identifiers, so the page loads and reports through the job-map
         * requests.
         */
        fun start(
                context: Context?,
                courseId: String,
                courseJobmapId: String,
                courseLevelId: String,
                courseLevelTaskId: String,
                type: String
        ) {
            context?.startActivity(Intent(context, StudyNewVideoActivity::class.java).apply {
                putExtra("courseID", courseId)
                putExtra("courseJobmapId", courseJobmapId)
                putExtra("courseLevelId", courseLevelId)
                putExtra("courseLevelTaskId", courseLevelTaskId)
                putExtra("type", type)
            })
        }
    }

}
