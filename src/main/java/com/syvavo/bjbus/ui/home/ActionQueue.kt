/*
 * Routes taps on home banners, icons, subscription items, training-class tasks, job-map tasks,
 * course catalogue entries and topic-course items to the matching screen, chosen by numeric or
 * string type codes on each entity. Some routes first call a network API for live detail,
 * face-to-face sign-up or homework status, and pick the screen from the reply through RxJava
 * chains moved to the main thread by goMain and handled by ApiObserver. One loading dialog is held
 * in a field shared by every caller: showLoading builds it for the given activity or shows it
 * again, and hintLoading dismisses it and clears the field. Callers reach the object through the
 * companion's lazily built instance. Methods that show loading cast their Context to
 * AppCompatActivity, so they need an activity context.
 */
package com.syvavo.bjbus.ui.home

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.Banner
import com.syvavo.bjbus.entity.BreakTaskResult
import com.syvavo.bjbus.entity.CataloguesResult
import com.syvavo.bjbus.entity.ClassItem
import com.syvavo.bjbus.entity.FaceToFaceTeachTrain
import com.syvavo.bjbus.entity.HomeItem
import com.syvavo.bjbus.entity.HomeWorkInfo
import com.syvavo.bjbus.entity.Icons
import com.syvavo.bjbus.entity.SaveFaceStatus
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.bjbus.net.homeWorkApi
import com.syvavo.bjbus.ui.account.activity.MeMessageActivity
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exercise.activity.SportListtActivity
import com.syvavo.bjbus.ui.exam.activity.ExamListActivity
import com.syvavo.bjbus.ui.exam.activity.ExamResultActivity
import com.syvavo.bjbus.ui.faceteach.activity.DetailOfflineCourseActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachDetailActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachStartedActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTrainEndActivity
import com.syvavo.bjbus.ui.home.activity.ActiveListActivity
import com.syvavo.bjbus.ui.home.activity.CourseListActivity
import com.syvavo.bjbus.ui.home.activity.HomeLiveActivity
import com.syvavo.bjbus.ui.home.activity.InformationActivity
import com.syvavo.bjbus.ui.home.activity.QuestionnaireListActivity
import com.syvavo.bjbus.ui.home.activity.SpecialListActivity
import com.syvavo.bjbus.ui.home.activity.WebActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.homework.activity.HomeWorkActivity
import com.syvavo.bjbus.ui.homework.activity.HomeWorkListActivity
import com.syvavo.bjbus.ui.homework.activity.HomeWorkResultActivity
import com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakHomeActivity
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakThroughNewActivity
import com.syvavo.bjbus.ui.study.fragment.StudyNewActivity
import com.syvavo.bjbus.util.startLive
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.dp2px

/**
 * The private constructor leaves the companion's instance property as the only place an object is
 * built.
 */
class ActionQueue private constructor() {

    /**
     * Read from SpUtils once, when the single instance is constructed, so a later change to the
     * stored value does not reach this field.
     */
    val userId = SpUtils.get("KEY_USERID")

    /**
     * Null means either no dialog has been built yet or hintLoading has released it; showLoading
     * and hintLoading are the only methods that touch it.
     */
    private var dialog: androidx.appcompat.app.AlertDialog? = null
    private val permissionsList =
            arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            )


    /**
     * refType 2 opens the banner's own linkUrl in the bridge web screen, and refType 1 branches on
     * linkType; any other refType does nothing. The linkType branches 1, 2, 3, 5 and 7 use
     * linkId!!, so a null linkId there throws instead of being skipped. Branch 5 also needs a
     * non-null title.
     */
    fun bannerClick(context: Context, d: Banner,id:String) {
        when (d.refType) {

            2 -> {
                WebWithBridgeActivity.start(context, d.title, d.linkUrl,"",false)
            }
            1 ->
            {
                // A linkType outside 1 to 7 falls through every branch, so nothing opens.
                when (d.linkType) {
                    3 -> {
                        // Live items are not opened directly: getLiveDetails fetches the record
                        // first and then decides between the live player and a web page.
                        getLiveDetails(context, d.linkId!!)
                    }
                    1 -> {
                        toStudyNewVideoActivity(context, d.linkId!!)
                    }
                    2 -> {
                        ExamInfoActivity.start(context, d.linkId!!, "", entrance = 1)
                    }
                    4 -> {
                        // Unlike the other branches, the questionnaire and news pages receive
                        // linkId without a non-null assertion.
                        WebWithBridgeActivity.start(context, "问卷详情", "https://h5.training.example/questionnaire?type=1", d.linkId,false)
                    }
                    5 -> {
                        // Banners pass "INDEX" as the homework entrance and an empty refId to the
                        // status lookup.
                        getHomeWorkStatus(context, d.linkId!!, refType = "INDEX", d.title!!, "")
                    }

                    6 -> {
                        WebWithBridgeActivity.start(context, "资讯详情", "https://h5.training.example/message", d.linkId,false)
                        Log.i("点击的资讯详情——————", "bannerClick: ")
                    }
                    7 -> {
                        BreakHomeActivity.start(context, d.linkId!!)
                    }
                }
            }
        }

    }

    /**
     * relateType 1 opens one resource chosen by resType, and relateType 2 opens a whole column
     * list chosen by columnType. channeId is passed on to most screens, while deptid is used only
     * by the exam list. Codes outside the listed values open nothing.
     */
    fun iconClick(context: Context, d: Icons,deptid:String,channeId:String) {
        when (d.relateType) {

            1 -> {
                when (d.resType) {
                    1 -> {
                        CourseListActivity.start(context, d.resId, d.name, channeId)
                    }
                    2 -> {
                        ExamInfoActivity.start(context, d.resId, "", entrance = 1)
                    }
                    3 -> {
                        // Face-to-face teaching needs a network lookup of the user's sign-up
                        // record before the right screen is known.
                        getFaceTeachStatus(context, d.resId, channeId)
                    }
                    4 -> {
                        getLiveDetails(context, d.resId)
                    }
                    5 -> {
                        WebWithBridgeActivity.start(context, "问卷详情", "https://h5.training.example/questionnaire?type=1", d.resId, false)
                    }
                    6 -> {
                        WebWithBridgeActivity.start(context, "资讯详情", "https://h5.training.example/message", d.resId, false)
                    }
                    7 -> {
                        SpecialListActivity.start(context, d.resId, d.name)
                    }
                }
            }
            2 ->
            {
                // columnType runs from 1 to 11; the message screen (7) takes only the icon name,
                // and the exercise list (11) takes no name.
                when (d.columnType) {
                    1 -> {
                        StudyNewActivity.start(context, channeId, d.name)
                    }
                    2 -> {
                        ExamListActivity.start(context, deptid, d.name)
                    }
                    3 -> {
                        FaceTeachActivity.start(context, 0, channeId, d.name)
                    }
                    4 -> {
                        HomeLiveActivity.start(context, "", channeId, d.name)
                    }
                    5 -> {
                        QuestionnaireListActivity.start(context, "1", channeId, d.name)
                    }
                    6 -> {
                        InformationActivity.start(context, channeId, d.name)
                    }
                    7 -> {
                        MeMessageActivity.start(context, d.name)
                    }
                    8 -> {
                        BreakThroughNewActivity.start(context, "1", channeId, d.name)
                    }
                    9 -> {
                        ActiveListActivity.start(context, "1", channeId, d.name)
                    }
                    10 -> {
                        HomeWorkListActivity.start(context, channeId, d.name)
                    }
                    11 -> {
                        SportListtActivity.start(context, "1", channeId)
                    }
                }
            }
        }

    }


    /**
     * Uses the same type codes "1" to "8" that getContent(type) turns into labels; an unknown code
     * opens nothing.
     */
    fun homeItemClick(context: Context, d: HomeItem) {//首页订阅消息的点击事件
        when (d.type) {
            "1" -> {
                toStudyNewVideoActivity(context, d.relationId)
            }
            "2" -> {
                ExamInfoActivity.start(context, d.relationId,"",entrance = 1)
            }
            "3" -> {
                getLiveDetails(context, d.relationId)
            }
            "4" -> {
                WebWithBridgeActivity.start(context, "问卷详情", "https://h5.training.example/questionnaire?type=1", d.relationId,false)
            }

            "5" -> {
                // relationId is passed both as the homework id and as the refId sent to the status
                // lookup.
                getHomeWorkStatus(context, d.relationId, refType = "INDEX", d.name,d.relationId)
            }
            "6" -> {
                WebWithBridgeActivity.start(context, "资讯详情", "https://h5.training.example/message", d.relationId, false)
            }
            "7" -> {
                SpecialListActivity.start(context, d.relationId, d.name)
            }
            "8" -> {
                BreakHomeActivity.start(context, d.relationId)
            }
        }
    }

    /**
     * Chooses a screen by taskSource. Most branches sit inside chains of ?.let, so a missing field
     * opens nothing rather than failing. resList?.get(0) still throws when resList is present but
     * empty, so a non-null list must hold at least one entry.
     */
    fun faceAdapterItemClick(context: Context, bean: SecLevelDirectory) {//面授列表的点击事件
        when (bean.taskSource) {
            1 -> {//点击进入课程详情
                // The course opens only when resId, trainId, firstLevelDirectoryId and id are all
                // non-null; the task id goes in as the last identifier, with type "1".
                bean.resList?.get(0)?.resId?.let {
                    bean.trainId?.let { trainId ->
                        bean.firstLevelDirectoryId?.let { firstLevelDirectoryId ->
                            bean.id?.let { cyid ->
                                StudyNewVideoActivity.start(context, it, trainId, firstLevelDirectoryId, cyid, type = "1")
                            }
                        }
                    }
                }
            }
            3 -> {
                bean.resList?.get(0)?.resId?.let {
                    // A live task whose completedStatus is exactly 0 is reported complete to the
                    // server before the player opens, with an empty phaseTaskId when none is
                    // given.
                    if (bean.studyDetail?.completedStatus != null && bean.studyDetail?.completedStatus == 0) {
                        saveLiveStatus(bean.resList?.get(0)?.phaseTaskId ?: "")
                    }
                    // The live lookup runs whatever the completion status, so an already completed
                    // live task still opens.
                    getLiveDetails(context, it)
                }
            }
            2 -> {
                bean.resList?.let { list ->
                    list[0]?.let { resIds ->
                        resIds.resId?.let { resId ->
                            bean.taskName?.let {
                                // completedStatus 0 opens the homework to answer, and any other
                                // value opens the result page. For example, a null studyDetail
                                // gives a null status, so it goes to HomeWorkResultActivity.
                                if (bean.studyDetail?.completedStatus != null && bean.studyDetail?.completedStatus == 0) {
                                    bean.id?.let {
                                        HomeWorkActivity.start(context, resId, entrance = "TRAINING_CLASS", name = bean.taskName!!, relationId = it)
                                    }
                                } else {
                                    bean.id?.let {
                                        HomeWorkResultActivity.start(context, resId, entrance = "TRAINING_CLASS", name = bean.taskName!!, relationId = it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                // The exam id comes from extend rather than resList; a pending exam (status 0)
                // opens the info screen with entrance 2 and the task id, otherwise the result
                // screen opens.
                val examId = bean.extend?.examId
                examId?.let {
                    if (bean.studyDetail?.completedStatus != null && bean.studyDetail?.completedStatus == 0) {
                        ExamInfoActivity.start(context, it, bean.id ?: "", entrance = 2)
                    } else {
                        ExamResultActivity.start(context, it, "")
                    }
                }
            }
            5 -> {
                // Both questionnaire branches pass refType 2 with the task id and name in the
                // query and as extra arguments. Only the query's type differs: 1 when the status
                // is 0 and 2 otherwise.
                val id = bean.resList?.get(0)?.resId
                id?.let {
                    if (bean.studyDetail?.completedStatus != null && bean.studyDetail?.completedStatus == 0) {
                        bean.id?.let {
                            WebWithBridgeActivity.start(context, "问卷详情", "https://h5.training.example/questionnaire?type=1&refType=2&refId=${bean.id}&refName=${bean.taskName
                                    ?: ""}", id, false,"2",it, bean.taskName ?: "")
                        }
                    } else {
                        bean.id?.let {
                            WebWithBridgeActivity.start(context, "问卷详情", "https://h5.training.example/questionnaire?type=2&refType=2&refId=${bean.id}&refName=${bean.taskName
                                    ?: ""}", id, false,"2",it, bean.taskName ?: "")
                        }
                    }
                }
            }
            6 -> {
                // The offline course screen gets the whole entry serialized with toJson rather
                // than single ids.
                DetailOfflineCourseActivity.start(context, bean.toJson(), bean.firstLevelDirectoryId)
            }
        }
    }

    /**
     * Every branch dereferences its required fields with !!, so a job-map task missing refId, id
     * or the type-specific ids throws. Types other than "1" to "4" do nothing.
     */
    fun breakToItmeClick(content: Context, bean: BreakTaskResult) {//突破作业的点击事件
        when (bean.type) {
            "1" -> {
                // Opens the video with the job-map and level ids and type "0", where
                // training-class tasks use type "1".
                StudyNewVideoActivity.start(content, bean.refId!!, bean.courseJobmapId!!, bean.courseLevelId!!, bean.id!!,"0")
            }
            "2" -> {
                ExamInfoActivity.start(content, bean.examId!!, bean.id?:"",entrance = 4)
            }
            "3" -> {
                // examIsEnd "1" selects query type 1, and any other value, null included, selects
                // type 2. The task id is sent both as refId with refType 3 and as an argument.
                if (bean.examIsEnd == "1") {
                    WebWithBridgeActivity.start(content, "问卷详情", "https://h5.training.example/questionnaire?type=1&refType=3&refId=${bean.id!!}&refName=${bean.name
                            ?: ""}", bean.refId!!,true,"3",bean.id!!, bean.name ?: "")
                } else {
                    WebWithBridgeActivity.start(content, "问卷详情", "https://h5.training.example/questionnaire?type=2&refType=3&refId=${bean.id!!}&refName=${bean.name
                            ?: ""}", bean.refId!!, true,"3",bean.id!!, bean.name ?: "")
                }
            }
            "4" -> {
                // For homework, examIsEnd "1" opens the answering screen and any other value opens
                // the result screen, matching the questionnaire split above.
                if (bean.examIsEnd == "1") {
                    HomeWorkActivity.start(content, bean.refId!!, "COURSE_JOBMAP", bean.name
                            ?: "", bean.id!!)
                } else {
                    HomeWorkResultActivity.start(content, bean.refId!!, "COURSE_JOBMAP", bean.name
                            ?: "", bean.id!!)
                }
            }
        }

    }

    /**
     * Handles catalogue types "5" exam, "6" questionnaire and "7" homework; other types open
     * nothing here.
     */
    fun toCourseCatalogItmeClick(content: Context, bean: CataloguesResult) {//课程详情的点击事件
        when (bean.type) {
            "5" -> {
                // Missing ids become empty strings instead of failing, and entrance 3 marks the
                // exam as started from a course.
                ExamInfoActivity.start(content, bean.examId ?: "", bean.courseId ?: "",entrance = 3)
            }
            "6" -> {
                // questionStatus "2" gives query type 1 and anything else gives type 2; courseId
                // is used as refId with refType 1, and refId!! and courseId!! must be non-null.
                if (bean.questionStatus == "2") {
                    WebWithBridgeActivity.start(content, "问卷详情", "https://h5.training.example/questionnaire?type=1&refType=1&refId=${bean.courseId}&refName=${bean.name
                            ?: ""}", bean.refId!!, false,"1",bean.courseId!!, bean.name ?: "")
                } else {
                    WebWithBridgeActivity.start(content, "问卷详情", "https://h5.training.example/questionnaire?type=2&refType=1&refId=${bean.courseId}&refName=${bean.name
                            ?: ""}", bean.refId!!, false,"1",bean.courseId!!, bean.name ?: "")
                }
            }
            "7" -> {
                // The course id becomes the homework refId with entrance "COURSE".
                getHomeWorkStatus(content, bean.refId!!, "COURSE", bean.name
                        ?: "", bean.courseId!!)
            }
        }
    }

    /**
     * Every branch asserts relationId is non-null with !!, so a topic item without it throws on
     * tap.
     */
    fun toClassMoreItemClick(item: ClassItem, context: Context) {//专题课程的点击事件
        when (item.type) {
            "1" -> {
                StudyNewVideoActivity.start(context, item.relationId!!)
            }
            "2" -> {
                ExamInfoActivity.start(context, item.relationId!!,"",entrance = 1)
            }
            "3" -> {
                getLiveDetails(context, item.relationId!!)
            }
            "4" -> {
                // This questionnaire call passes "INDEX" as its refType and relationId as both
                // resource and reference id.
                WebWithBridgeActivity.start(context, "问卷详情", "https://h5.training.example/questionnaire?type=1", item.relationId!!, true,"INDEX",item.relationId!!, item.name
                        ?: "")
            }

            "5" -> {
                // The homework refId here is the item's own id, not relationId.
                getHomeWorkStatus(context, item.relationId!!, refType = "INDEX", item.name
                        ?: "",item.id!!)
            }
            "6" -> {
                WebWithBridgeActivity.start(context, "资讯详情", "https://h5.training.example/message", item.relationId!!, false)
            }
            "7" -> {
                // The topic list needs a non-null name in this branch only; the other branches
                // fall back to an empty name.
                SpecialListActivity.start(context, item.relationId!!, item.name!!)
            }
            "8" -> {
                BreakHomeActivity.start(context, item.relationId!!)
            }
        }
    }

    /**
     * 根据 id 查找直播数据，初始化 liveBean
     */
    fun getLiveDetails(context: Context, id: String) {
        // The cast throws for a non-activity context. The dialog stays up until the request ends,
        // because both onNext and onError hide it.
        showLoading(context as AppCompatActivity)
        accountApi().getLiveDetail(id)
                .compose(goMain())
                .subscribe(object : ApiObserver<ClassItem>() {
                    override fun onNext(t: ClassItem) {
                        hintLoading(context)
                        // Loading is hidden before initLiveBean, which shows and hides the dialog
                        // again around starting the screen.
                        initLiveBean(context, t)
                    }

                    override fun onError(t: Throwable) {
                        // The base observer's error handling runs first, then the dialog is
                        // hidden, and nothing is opened.
                        super.onError(t)
                        hintLoading(context)
                    }
                })
    }

    /**
     * Overload for opening a course by id alone; the longer one forwards job-map ids and a type
     * string unchanged.
     */
    fun toStudyNewVideoActivity(context: Context, courseid: String) {
        StudyNewVideoActivity.start(context, courseid)
    }

    fun toStudyNewVideoActivity(context: Context?, id: String, courseJobmapId: String, courseLevelId: String, courseLevelTaskId: String, type: String) {
        StudyNewVideoActivity.start(context, id, courseJobmapId, courseLevelId, courseLevelTaskId, type)
    }

    /**
     * Only "playback" opens a web page at lookUrl. Every other watchStatus, null included, calls
     * startLive with channelId (empty when null) and the same fixed arguments. The dialog is shown
     * and hidden within this same call.
     */
    fun initLiveBean(context: Context, bean: ClassItem) {
        showLoading(context as AppCompatActivity)
        when (bean.watchStatus) {
            //直播已结束
            "end" -> startLive(context, bean.channelId ?: "", "", 1)
            //直播进行中
            "live" -> startLive(context, bean.channelId ?: "", "", 1)
            //直播未开始
            "waiting" -> startLive(context, bean.channelId ?: "", "", 1)
            //录播
            "playback" -> WebActivity.start(context, bean.name ?: "", bean.lookUrl ?: "", "", false)
            else -> startLive(context, bean.channelId ?: "", "", 1)
        }
        hintLoading(context)
    }

    /**
     * 弹出加载对话框
     */
    private fun checkDialog(context: androidx.appcompat.app.AppCompatActivity) {
        // The dialog is built with the activity passed when no dialog is held. Later calls
        // only show the same instance again, and any exception from `show()` is discarded.
        if (dialog == null) {

            //车gif
            val imageView = ImageView(context).apply {
                // The animated image is 300 by 150 dp with an 18 dp top margin inside the dialog.
                layoutParams = LinearLayout.LayoutParams(dp2px(300F), dp2px(150F)).apply {
                    topMargin = dp2px(18F)
                }
            }

            // A vertical, horizontally centred 300 by 300 dp container holds the image above a
            // white 18 sp text line, using the dialog style from resources.
            val alertDialog = AlertDialog.Builder(context, R.style.dialog).setView(LinearLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(dp2px(300F), dp2px(300F))
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(imageView)
                //提示
                addView(TextView(context).apply {
                    text = "努力加载中"
                    textSize = 18F
                    setTextColor(Color.WHITE)
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        bottomMargin = dp2px(18F)
                    }
                })
            }).create()


            // Stored before showing, so later calls take the else path and only show this instance
            // again.
            dialog = alertDialog


            // Glide loads the GIF resource into the image asynchronously, so the dialog may appear
            // before the animation does.
            Glide.with(context)
                    .asGif()
                    .load(R.drawable.loading_car)
                    .into(imageView)
            dialog?.show()
        } else {
            try {
                dialog?.show()
            } catch (t: Throwable) {

            }

        }
    }

    /**
     * Nothing is built or shown for a destroyed or finishing activity, because a dialog window
     * cannot attach to an activity in that state.
     */
    fun showLoading(context: androidx.appcompat.app.AppCompatActivity) {
        if (!context.isDestroyed && !context.isFinishing) {
            checkDialog(context)
        }
    }

    fun hintLoading(context: androidx.appcompat.app.AppCompatActivity) {
        // Dismisses only while the activity is alive. Any exception from `dismiss()` is discarded,
        // so hiding a dialog that is not showing causes no harm. The dialog is then released, so
        // the next request builds one for its own activity.
        if (!context.isDestroyed && !context.isFinishing) {
            try {

                dialog?.let {
                    if (it != null) {
                        it.dismiss()
                    }
                }
            } catch (t: Throwable) {

            }

        }
        // Cleared even when the activity check fails, so a dialog tied to a dead activity is never
        // reused by the next showLoading.
        dialog = null
    }

    /**
     * Fetches the user's sign-up list for this teaching id, with the tenant id read from SpUtils,
     * and routes on the first record only. Loading is hidden as soon as any reply or error
     * arrives.
     */
    fun getFaceTeachStatus(context: Context, id: String, channelDeptId: String) {
        showLoading(context as AppCompatActivity)
        faceToFaceTeachApi().getFaceToFaceTeachSignUpList(SpUtils.get("KEY_TENANT_ID"), 1, 1, id, channelDeptId)
                .compose(goMain())
                .subscribe(object : ApiObserver<FaceToFaceTeachTrain>() {
                    override fun onNext(t: FaceToFaceTeachTrain) {
                        hintLoading(context)
                        // A null reply or null or empty records shows a toast and opens nothing.
                        if (t?.records.isNullOrEmpty()) {
                            ToastUtils.showToast("暂无相关面授信息")
                        } else {
                            // Only auditStatus 1 looks at status: 2 opens the started screen, 3
                            // opens the ended screen, and other values open the detail screen. For
                            // example, auditStatus 1 with status 3 opens FaceTrainEndActivity,
                            // while auditStatus 0 opens the detail screen whatever the status.
                            if (t.records!![0].auditStatus == 1) {
                                when (t.records!![0].status) {
                                    1 -> {
                                        FaceTeachDetailActivity.start(context, id, t.records!![0].auditStatus, t.records!![0].isDeleted, t.records!![0].status, 0)
                                    }
                                    2 -> {
                                        FaceTeachStartedActivity.start(context, id)
                                    }
                                    3 -> {
                                        FaceTrainEndActivity.start(context, id)
                                    }
                                    else -> {
                                        FaceTeachDetailActivity.start(context, id, t.records!![0].auditStatus, t.records!![0].isDeleted, t.records!![0].status, 0)
                                    }
                                }
                            } else {
                                FaceTeachDetailActivity.start(context, id, t.records!![0].auditStatus, t.records!![0].isDeleted, t.records!![0].status, 0)
                            }
                        }
                    }

                    // This override does not call super.onError, so the user sees only the same
                    // toast as for an empty list.
                    override fun onError(t: Throwable) {
                        hintLoading(context)
                        ToastUtils.showToast("暂无相关面授信息")
                    }

                })
    }

    /**
     * Shows no loading dialog. isSubmit "0" opens the homework to answer, and any other value
     * opens the result screen. refType is passed on as the screen's entrance and refId as its
     * relationId.
     */
    fun getHomeWorkStatus(context: Context, id: String, refType: String, name: String,refId:String) {
        homeWorkApi().getHomeWorkStatus(id, refType,refId)
                .compose(goMain())
                .subscribe(object : ApiObserver<HomeWorkInfo>() {
                    override fun onNext(t: HomeWorkInfo) {
                        if (t.isSubmit == "0") {
                            HomeWorkActivity.start(context, id, entrance = refType, name = name, relationId = refId)
                        } else {
                            HomeWorkResultActivity.start(context, id, entrance = refType, name = name, relationId = refId)
                        }
                    }

                    override fun onError(t: Throwable) {
                        // On a failed lookup the base handling runs and the answering screen still
                        // opens, so the user is not left without a screen.
                        super.onError(t)
                        HomeWorkActivity.start(context, id, entrance = refType, name = name, relationId = refId)
                    }
                })

    }

    /**
     * Reports a live task as completed (status 1) for the stored user id, or an empty id when none
     * is stored. The reply is ignored, and errors go only to the base observer.
     */
    fun saveLiveStatus(taskId: String) {
        val saveFaceStatus = SaveFaceStatus()
        saveFaceStatus.classPhaseTaskId=taskId
        saveFaceStatus.completedStatus=1
        saveFaceStatus.userId=SpUtils.get("KEY_USERID")?:""
        faceToFaceTeachApi().saveLiveStatus(saveFaceStatus)
                .compose(goMain())
                .subscribe(object : ApiObserver<String>(){
                    override fun onNext(t: String) {
                    }

                })
    }

    /**
     * Maps the type codes "1" to "8" to fixed labels; any other code returns an empty string.
     */
    fun getContent(type: String): String {
        var content = ""
        when (type) {
            "1" -> {
                content = "课程"
            }
            "2" -> {
                content = "考试"
            }
            "3" -> {
                content = "直播"
            }
            "4" -> {
                content = "问卷"
            }

            "5" -> {
                content = "作业"
            }
            "6" -> {
                content = "资讯"
            }
            "7" -> {
                content = "专题课"
            }
            "8" -> {
                content = "岗位地图"
            }
        }
        return content
    }

    /**
     * An empty or null currency returns an empty string for every type. Type "1" shows currency
     * unchanged, "2" to "5" wrap it in a prefix (type "5" with currency "10" puts 10 before the
     * question unit), and other types return empty.
     */
    fun getContent(d: HomeItem): String {
        var content = ""
        if (d.currency.isNullOrEmpty()) {
            return ""
        }
        when (d.type) {
            "1" -> {
                content = d.currency
            }
            "2" -> {
                content = "考试开始：${d.currency}"
            }
            "3" -> {
                d.relationId
                content = "直播开始：${d.currency}"
            }
            "4" -> {
                d.relationId
                content = "调查结束：${d.currency}"
            }
            "5" -> {
                d.relationId
                content = "题目数量：${d.currency}题"
            }
        }
        return content
    }

    /**
     * The custom getter builds the object on the first read of instance and returns that same
     * object on every later read.
     */
    companion object {
        private var instance: ActionQueue? = null
            get() {
                if (field == null) {
                    field = ActionQueue()
                }
                return field
            }

        /**
         * The getter always sets the field before returning it, so this assertion does not throw.
         */
        fun instance(): ActionQueue {
            return instance!!
        }
    }

    fun ItemText(t: HomeItem) {
    }
}
