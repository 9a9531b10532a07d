/*
 * Shows the details of one exam and controls entry to it. initView reads examId, businessId and
 * the entrance type from the intent, shows the loading dialog, asks ExamInfoModel for the exam,
 * and fills the labels when the info arrives. Tapping start asks for the exam status, and the
 * status observer in initData works out the time limit, checks permissions and opens
 * InteractiveActivity or ExamActivity. onActivityResult handles the result of the face step and
 * then launches ExamActivity with a time limit chosen by timeStatus.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamInfo
import com.syvavo.bjbus.ui.face.InteractiveActivity
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.GxpPermissionUtils
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.dp2px
import com.syvavo.core.utils.log
import kotlinx.android.synthetic.main.activity_exam_info.*

class ExamInfoActivity : BaseActivity2() {
    // Entrance value from start(), passed unchanged to ExamActivity as its type argument.
    var type = 0
    var examId = ""
    var businessId = ""
    // Time limit in seconds for ExamActivity, where 0 means unlimited; the info observer
    // overwrites the default of 15.
    var timeLim = 15L
    var examInfo: ExamInfo? = null
    // Remaining attempts shown as "remaining/number"; it stays "0" unless residueNum is positive.
    var examnumber = "0"
    // Server time from the last status response, kept so onActivityResult can recompute the
    // seconds left before endTime.
    var systemTime = ""
    // Set to 1 when the limit was capped by the time left until endTime and 0 when the full
    // duration applies; onActivityResult branches on it.
    var timeStatus = 0
    var examTypes = 0 // examType == 1 时为模拟考试
    val model: ExamInfoModel by viewModels()
    // Built once by showDialog and reused on every later call.
    private var dialog: AlertDialog? = null
    companion object {
        /**
         * Puts in the three extras that initView reads back; entrance is stored under "type".
         */
        fun start(
            context: Context, examId: String, businessId: String, entrance: Int
        ) {
            context.startActivity(
                Intent(
                    context, ExamInfoActivity::class.java
                ).putExtra("examId", examId).putExtra("type", entrance)
                    .putExtra("businessId", businessId)
            )
        }
    }
    override fun getContentView(): Int {
        return R.layout.activity_exam_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras fall back to empty strings and 0, so getExamInfo may be called with an
        // empty id.
        examId = intent?.getStringExtra("examId") ?: ""
        businessId = intent?.getStringExtra("businessId") ?: ""
        type = intent?.getIntExtra("type", 0) ?: 0
        // The dialog opens before the request, and each model observer dismisses it when data
        // arrives.
        showDialog()
        model.getExamInfo(examId)
        // Runs on every info delivery, including refetches from the start button while examInfo is
        // still null.
        model.info.observe(this){
            hintDialog()
            examInfo = it
            examTypes = it.examType ?: 0
            // Without a start time, both start and end rows are hidden together.
            if (it.startTime.isNullOrEmpty()) {
                tvStart.visibility = View.GONE
                tvEnd.visibility = View.GONE
                examStartTime.visibility = View.GONE
                examEndTime.visibility = View.GONE
            }
            // Disables start once attempts used reach the allowed number; mock exams (examType 1)
            // skip this check.
            if (it.number!=null&&it.examType!= 1&&it.examNum!! >= it.number!!) {
                start.background = resources.getDrawable(R.drawable.shape_exam_no)
                start.isClickable = false
            }
            if (it.duration == null) {
                timeLim = 0
            } else {
                // Duration is in minutes, so 30 gives a timeLim of 1800 seconds.
                timeLim = (it.duration!! * 60).toLong()
            }
            examScore.text = it.score.toString() + "/" + it.totalScore
            examTitle.text = it.title
            //判断是哪种考试
            if (it.examType != null && it.examType == 1) {
                //模拟考试
                examType.text = "模拟考试"
                // Hides the duration and attempt rows, which is why that else branch never fills
                // them for mock exams.
                changeView()
            } else {
                // Checked before examType 2 and 0, so any non-mock exam with examModel 1 is
                // labelled a skill exam and shows only its full score.
                if (it.examModel != null && it.examModel == 1) {
                    examType.text = "技能考试"
                    examScore.text =
                        if (it.totalScore == null) ("") else it.totalScore.toString()
                    tvScoreLeft.text = "满分："
                } else if (it.examType != null && it.examType == 2) {
                    examType.text = "补考考试"
                } else if (it.examType != null && it.examType == 0) {
                    examType.text = "正式考试"
                }
                if (it.duration == null) examDuration.text = "不限时长" else examDuration.text =
                    it.duration.toString() + "分钟"
                // For example, residueNum 2 with number 3 shows "2/3次"; a null or zero residueNum
                // shows "0/3次".
                if (it.residueNum != null && it.residueNum!! > 0) examnumber =
                    it.residueNum.toString() else examnumber = "0"
                if (it.number == null) examCount.text = "不限次数" else examCount.text =
                    "$examnumber/${it.number}次"
            }
            // A null totalQuestion leaves only the unit in the label.
            val i = it.totalQuestion?:""
            questionCount.text =
                    "${i}道"
            examStartTime.text = it.startTime
            examEndTime.text = it.endTime
        }

        // If the first load gave nothing, a tap retries getExamInfo rather than asking for status,
        // because the status flow reads examInfo.
        start.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(View: View?) {
                showDialog()
                if (examInfo == null){
                    model.getExamInfo(examId)
                }else{
                    model.getExamStatus(examId)
                }
            }
        })
    }
    // Called only for mock exams.
    private fun changeView() {
        tv_during.visibility = View.GONE
        examDuration.visibility = View.GONE
        tvTime.visibility = View.GONE
        examCount.visibility = View.GONE
    }
    override fun initData() {
        // A null examModel here means the status request failed, false shows the server message,
        // and true allows entry.
        model.status.observe(this){
            hintDialog()
            systemTime = it.systemTime ?: ""
            if (it.examModel != null) {
                if (it.examModel!!) {
                    // Mock exams always start with no time limit and timeStatus 0.
                    if (examTypes == 1){
                        timeStatus = 0
                        timeLim = 0
                    }else{
                        if (examInfo?.endTime.isNullOrEmpty()){//没有结束时间
                            timeStatus = 0
                            timeLim = if (examInfo?.duration==null) 0L else (examInfo?.duration!! *60).toLong()
                        }else{//有结束时间，看考试结束时间的剩余时间
                            // If less time remains before endTime than the full duration allows,
                            // the exam is capped at the remaining seconds and timeStatus becomes
                            // 1. Example: endTime 10:30, systemTime 10:10, duration 30 gives
                            // 1,200,000 ms < 1,800,000 ms, so timeLim = 1200. With no duration the
                            // exam is unlimited and goes to the else branch.
                            if (examInfo?.duration != null && (DataUtils.getTime(examInfo?.endTime)
                                - DataUtils.getTime(it.systemTime)) < examInfo?.duration!! * 1000* 60
                            ){
                                timeStatus = 1
                                // The millisecond gap is divided by 1000 to give seconds, the same
                                // unit as the duration branch.
                                timeLim = (DataUtils.getTime(examInfo?.endTime)
                                        - DataUtils.getTime(it.systemTime))/1000
                            }else{
                                timeStatus = 0
                                timeLim = if (examInfo?.duration==null) 0L else (examInfo?.duration!! *60).toLong()
                            }
                        }
                    }
                    // Camera and phone-state permissions are checked before either next screen
                    // opens; the launch code runs inside the callback.
                    GxpPermissionUtils.checkPermission(
                        this@ExamInfoActivity,
                        permissionsList
                    ) {
                        Log.i("考试剩余时间————————", "initData: $timeLim")
                        // When face recognition is required, ExamActivity is started later from
                        // onActivityResult, so this activity stays open to receive that result.
                        if (examInfo?.facerecog == 1) {
                            InteractiveActivity.start(this, 3000, "2", examInfo!!.id)

                        } else {
                            // Here the two arguments after facerecogLevel are 0 and 0, where the
                            // launches after the face step pass facerecogFrequency and 1.
                            ExamActivity.start(
                                this,
                                examInfo?.paperId ?: "",
                                examInfo?.id ?: "",
                                examInfo?.quesRandom.toString(),
                                examInfo?.selectedRandom.toString(),
                                examInfo?.selectedWay.toString(),
                                timeLim,
                                type,
                                examInfo?.sign ?: 0,
                                examInfo?.facerecogLevel?:0,
                                0,
                                0,
                                businessId,
                                examInfo?.title ?: "",
                                examInfo?.examType.toString()
                            )
                            // Finishes only on the direct path, because the face path needs this
                            // activity alive for its result.
                            this@ExamInfoActivity.finish()
                        }
                    }
                } else {
                    val message = it.message
                    // A null message gives an empty toast.
                    ToastUtils.showToast(message ?: "")
                }
            } else {
                ToastUtils.showToast("获取考试信息失败")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // getBooleanExtra defaults to true, so a RESULT_OK result without isPass counts as
            // passed.
            if (data!!.getBooleanExtra("isPass", true)) {
                // An uncapped exam restarts on the full duration in seconds. A capped one
                // recomputes the seconds left before endTime from the systemTime saved by the
                // status observer.
                if (timeStatus == 0){
                    ExamActivity.start(
                        this,
                        examInfo?.paperId ?: "",
                        examInfo?.id ?: "",
                        examInfo?.quesRandom.toString(),
                        examInfo?.selectedRandom.toString(),
                        examInfo?.selectedWay.toString(),
                        ((examInfo?.duration ?: 0) * 60).toLong(),
                        type,
                        examInfo?.sign ?: 0,
                        examInfo?.facerecogLevel ?: 0,
                        examInfo?.facerecogFrequency ?: 0,
                        1, businessId, examInfo?.title ?: "", examInfo?.examType.toString()
                    )
                }else{
                    timeLim = (DataUtils.getTime(examInfo?.endTime)
                            - DataUtils.getTime(systemTime))/1000
                    ExamActivity.start(
                        this,
                        examInfo?.paperId ?: "",
                        examInfo?.id ?: "",
                        examInfo?.quesRandom.toString(),
                        examInfo?.selectedRandom.toString(),
                        examInfo?.selectedWay.toString(),
                        timeLim,
                        type,
                        examInfo?.sign ?: 0,
                        examInfo?.facerecogLevel ?: 0,
                        examInfo?.facerecogFrequency ?: 0,
                        1, businessId, examInfo?.title ?: "", examInfo?.examType.toString()
                    )
                }
                this@ExamInfoActivity.finish()
            } else {
                ToastUtils.showToast("人脸识别未通过")
            }
        } else if (resultCode == 101){
            GxpPermissionUtils.checkPermission(
                this@ExamInfoActivity,
                permissionsList
            ) {
                Log.i("考试剩余时间————————", "initData: $timeLim")
                if (examInfo?.facerecog == 1) {
                    InteractiveActivity.start(this, 3000, "2", examInfo!!.id)

                } else {
                    ExamActivity.start(
                        this,
                        examInfo?.paperId ?: "",
                        examInfo?.id ?: "",
                        examInfo?.quesRandom.toString(),
                        examInfo?.selectedRandom.toString(),
                        examInfo?.selectedWay.toString(),
                        timeLim,
                        type,
                        examInfo?.sign ?: 0,
                        examInfo?.facerecogLevel?:0,
                        0,
                        0,
                        businessId,
                        examInfo?.title ?: "",
                        examInfo?.examType.toString()
                    )
                    this@ExamInfoActivity.finish()
                }
            }
        }else {
            ToastUtils.showToast("人脸识别未通过")
        }
    }

    // On first use, builds a vertical 300dp layout with a 300x150dp ImageView playing a GIF and
    // white loading text. The dialog cannot be cancelled, so it stays until an observer calls
    // hintDialog.
    private fun showDialog() {
        if (dialog == null) {
            val layout = LinearLayout(this)
            layout.layoutParams = ViewGroup.LayoutParams(
                dp2px(300f), dp2px(300f)
            )
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER_HORIZONTAL

            val img = ImageView(this)
            val lp = LinearLayout.LayoutParams(
                dp2px(300f), dp2px(150f)
            )
            lp.topMargin = dp2px(10f)
            img.layoutParams = lp
            layout.addView(img)

            val text = TextView(this)
            text.text = "努力加载中"
            text.textSize = 18f
            text.setTextColor(Color.WHITE)
            val lp2 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp2.bottomMargin = dp2px(18f)
            text.layoutParams = lp2
            layout.addView(text)
            Glide.with(this).asGif().load(R.drawable.loading_car).into(img)
            dialog = AlertDialog.Builder(this, R.style.dialog)
                .setView(layout).setCancelable(false).create()
            dialog!!.show()
        } else {
            dialog!!.show()
        }
    }

    // Does nothing if showDialog never ran, and any exception thrown by dismiss is ignored.
    fun hintDialog() {
        if (dialog != null) {
            try {
                dialog?.dismiss()
            } catch (e: Throwable) {
            }
        }
    }

    // As a class property it is set at construction, before initData or onActivityResult can use
    // it, even though it is declared below them.
    private val permissionsList =
        arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
        )

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult ")

        // Only request code 100 is handled. A single denied permission opens the settings dialog,
        // a full grant only logs, and an empty grantResults counts as fully granted.
        if (requestCode == 100) {
            // 是否全部授权成功
            var isAllCanUse = true
            for (gResult in grantResults) {
                if (gResult != PackageManager.PERMISSION_GRANTED) {
                    // 发现一个没有权限就可以跳出循环了
                    isAllCanUse = false
                    break
                }
            }

            if (isAllCanUse) {
                log("onRequestPermissionsResult 已获得全部权限")
            } else {
                log("权限请求被拒绝了,不能继续依赖该权限的相关操作了，展示setting ")
                GxpPermissionUtils.showPermissionSettingDialog(this)
            }
        }
    }
}
