/*
 * Shows a course's breakthrough list in an ExRecycleView driven by a BreakThroughAdapter and a
 * ScrollSpeedLinearLayoutManger. It asks StudyPageModel for the study detail of the course whose
 * id arrives in the "id" extra. The activity takes part in EventBus, so an UPDATE_BREAK_LIST event
 * makes it request the detail again one second later. Leaving with back posts a progress-refresh
 * event.
 */
package com.syvavo.bjbus.ui.study.activity.jobmap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CatalogueResult
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.study.adapter.BreakThroughAdapter
import com.syvavo.bjbus.ui.study.studymodel.StudyPageModel
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.bjbus.view.ScrollSpeedLinearLayoutManger
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BreakThroughActivity : BaseActivity2() {
    private var courseId = ""
    val model: StudyPageModel by viewModels()
    private var cataLogThroughAdapter: BreakThroughAdapter? = null
    private var playId = ""
    var index = -1
    private var ParentIndex = -1
    override fun getContentView(): Int {
        return R.layout.activity_breakthrough
    }

    private var isMove = "1"
    override fun isNeedEventBus(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        // The same extra fills both id and courseId; id is the one passed to the model here and
        // again on each reload.
        id = intent.getStringExtra("id")
        courseId = intent.getStringExtra("id")
        cataLogThroughAdapter = BreakThroughAdapter(this, null)
        model.getStudyDetail(id)
        val manger = ScrollSpeedLinearLayoutManger(this)
        manger.orientation = LinearLayoutManager.VERTICAL
        findViewById<ExRecycleView>(R.id.recycle).layoutManager = manger
        findViewById<ExRecycleView>(R.id.recycle).adapter = cataLogThroughAdapter
    }

    companion object {
        fun start(context: Context?, id: String) {
            if (context != null) {
                val intent = Intent(context, BreakThroughActivity::class.java)
                    .putExtra("id", id)
                context?.startActivity(intent)
            }
        }
    }

    override fun initData() {

    }

    var courseChapterVoList: List<CatalogueResult>? = null
    var id = ""

    /**
     * Runs on the main thread and ignores every other message; the reload waits one second and
     * then uses the stored id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(messageEvent: MessageEvent) {
        if (messageEvent.message == MessageEvent.UPDATE_BREAK_LIST) {
            Handler().postDelayed({
                model.getStudyDetail(id)
            }, 1000L)
        }
    }

    override fun onBackPressed() {
        // The event carries msg "3" and is posted before super.onBackPressed(), so it goes out
        // before the activity starts to finish.
        val sendData = MessageEvent(MessageEvent.STUDY_VIDEO_REFRESH_PROGRESS)
        sendData.msg = "3"
        EventBus.getDefault().post(sendData)
        super.onBackPressed()
        finish()
    }
}
