/*
 * Shows the outcome of one exam attempt: the pass or fail message and icon, the score, the time
 * taken, the face-check result, the title and the user name. The record comes from the json extra
 * given to start. When that extra is empty, it comes instead from the first record the view model
 * loads for the id. initBean fills the screen from data and asks the view model whether a
 * wrong-answer list exists. initData observes that answer and the exam-status reply to the Commit
 * button, which either opens ExamInfoActivity or shows a toast.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamRecode
import com.syvavo.bjbus.entity.ExamResultBean
import com.syvavo.bjbus.util.CommonConfig
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.StatusBarUtil
import com.syvavo.core.utils.ToastUtils

class ExamResultActivity : BaseActivity2() {
    val mode: MyExamListRecodeModel by viewModels()

    /**
     * Exam id from the intent, or empty if it is missing; used for both getExam and getExamStatus.
     */
    var id = ""
    /**
     * Starts as a default ExamRecode and is replaced before initBean reads it.
     */
    var data: ExamRecode = ExamRecode()

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, false)

        id = intent?.getStringExtra("id") ?: ""
        val json = intent.getStringExtra("json")

        // A null or empty extra means the record has to be loaded through the view model;
        // otherwise the extra is parsed and shown at once.
        if (json.isNullOrEmpty()) {
            mode.getExam(id)
        } else {
            data = CommonConfig.fromJson(json, ExamResultBean::class.java).date
            initBean()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }

        // Only the first record is used; if records is null or empty the screen stays unfilled.
        mode.data.observe(
            this,
        ) { bean ->
            if (!bean.records.isNullOrEmpty()) {
                data = bean.records!![0]
                initBean()
            }
        }
    }

    private fun initBean() {
        // A value of 1 means passed and 2 means failed; any other value, null included, shows the
        // pass icon with a note that the result will be published later.
        when (data.examResult) {
            1 -> {
                findViewById<TextView>(R.id.tvExamInfo).text = "恭喜您通过考试!"
                findViewById<ImageView>(R.id.imgNoPass).visibility = View.GONE
                findViewById<ImageView>(R.id.img_pass).visibility = View.VISIBLE
            }

            2 -> {
                findViewById<TextView>(R.id.tvExamInfo).text = "很遗憾您未能通过考试!"
                findViewById<ImageView>(R.id.imgNoPass).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_pass).visibility = View.GONE
            }

            else -> {
                findViewById<ImageView>(R.id.imgNoPass).visibility = View.GONE
                findViewById<ImageView>(R.id.img_pass).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvExamInfo).text = "考试通过结果稍后会在学习中心-考试中进行公布"
            }
        }

        findViewById<TextView>(R.id.tvExamScore).text = "${data.examTotalScore}分"
        // The errors link is hidden when the score equals totalScore, e.g. 100 of 100, but the
        // wrong observer can set it visible again.
        if (data.totalScore == data.examTotalScore) {
            findViewById<TextView>(R.id.tv_errors).visibility = View.GONE
        }

        // Integer division, so 59 gives 0 and 150 gives 2; a null duration also gives 0.
        val time = data.examDuration?.div(60) ?: 0
        // A result of 0 is shown as 1 minute, so the screen never reads 0 minutes.
        if (time != 0) {
            findViewById<TextView>(R.id.tvTime).text = "用时：" + time + "分钟"
        } else {
            findViewById<TextView>(R.id.tvTime).text = "用时：" + "1" + "分钟"
        }
        if (data.examType == 1) {
            findViewById<LinearLayout>(R.id.lin_answer_info).visibility = View.GONE
            findViewById<TextView>(R.id.Commit).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lin_answer_info).visibility = View.GONE
            findViewById<TextView>(R.id.Commit).visibility = View.GONE
        }
        // A null faceResult, or any value other than "0", "1" or "2", leaves tv_faceresult as the
        // layout set it.
        when (data.faceResult) {
            "0" -> {
                findViewById<TextView>(R.id.tv_faceresult).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_faceresult).text = "人脸识别未通过"
            }
            "1" -> {
                findViewById<TextView>(R.id.tv_faceresult).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_faceresult).text = "人脸识别已通过"
            }
            "2" -> {
                findViewById<TextView>(R.id.tv_faceresult).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tv_title).text = data.title.orEmpty()
        findViewById<TextView>(R.id.tv_username).text = data.userName.orEmpty()
        // This runs after the examType block hid Commit, so the button ends up shown.
        findViewById<TextView>(R.id.Commit).visibility = View.VISIBLE
        // 获取错题显示
        mode.getCheckWrong(data.id.orEmpty())
        // The listener reads data when it is clicked, so it opens the wrong list of whichever
        // record was shown last.
        findViewById<TextView>(R.id.tv_errors).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                ExamForWrongBookActivity.start(this@ExamResultActivity, data.id.orEmpty())
            }
        })
    }

    override fun initData() {

        /*---错题本显示---*/

        mode.wrong.observe(this) { wrongBook ->
            when (wrongBook) {
                "0" -> {
                    // INVISIBLE keeps the view's space in the layout; values other than "0" and
                    // "1" leave visibility unchanged.
                    findViewById<TextView>(R.id.tv_errors).visibility = View.INVISIBLE
                }
                "1" -> {
                    findViewById<TextView>(R.id.tv_errors).visibility = View.VISIBLE
                }
            }
        }

        findViewById<TextView>(R.id.Commit).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                mode.getExamStatus(id)
            }
        })
        // A null reply or a null examModel is ignored. True opens ExamInfoActivity with id,
        // businessId and type (0 when null); false shows the message as a toast.
        mode.status.observe(
            this,
        ) { s ->
            s ?: return@observe
            if (s.examModel ?: return@observe) {
                ExamInfoActivity.start(this, id, data.businessId.orEmpty(), data.type ?: 0)
            } else {
                ToastUtils.showToast(s.message.orEmpty())
            }
        }

    }

    override fun getContentView(): Int {
        return R.layout.activity_exam_result
    }

    companion object {
        /**
         * json may be empty, which makes the screen load the record by id.
         */
        fun start(context: Context, id: String, json: String) {
            val intent = Intent(context, ExamResultActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("json", json)
            context.startActivity(intent)
        }
    }
}
