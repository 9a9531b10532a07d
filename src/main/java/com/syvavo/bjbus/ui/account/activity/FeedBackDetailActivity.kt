/*
 * Shows one feedback entry and lets the user reply. The id, deptId, date and type come from the
 * intent that start builds. initData asks FeedBackModel for the entry, and each detail value
 * refills the text, the pictures and the reply list. Sending a reply calls replyFeed.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.account.adapter.FeedBackCommentAdapter
import com.syvavo.bjbus.ui.account.adapter.MyFeedBackAdapter
import com.syvavo.bjbus.ui.account.model.FeedBackModel
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils

/**
 * One feedback entry: its type, date, text and pictures, the replies, and a reply box.
 */
class FeedBackDetailActivity : BaseActivity2() {
    val model: FeedBackModel by viewModels()
    /**
     * Both fall back to empty when the extra is missing and are passed on unchanged to every
     * detail request.
     */
    var id = ""
    var deptId = ""
    private var picAdapter: MyFeedBackAdapter? = null
    private var commentAdapter: FeedBackCommentAdapter? = null

    override fun getContentView(): Int {
        return R.layout.activity_feed_back_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        id = intent.getStringExtra("id") ?: ""
        deptId = intent.getStringExtra("deptId") ?: ""
        // The date is shown exactly as it was passed in.
        findViewById<TextView>(R.id.tv_time).text = intent.getStringExtra("createDate") ?: ""
        // Codes "1" to "3" get their own names; anything else, a missing extra included, shows 其他,
        // so "4" shows 其他.
        findViewById<TextView>(R.id.tv_type).text = when (intent.getStringExtra("type")) {
            "1" -> "系统问题"
            "2" -> "功能建议"
            "3" -> "课程内容"
            else -> "其他"
        }
        // Both lists start empty and are filled only by the detail observer.
        picAdapter = MyFeedBackAdapter(this, mutableListOf())
        findViewById<RecyclerView>(R.id.rv_pic).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_pic).adapter = picAdapter
        commentAdapter = FeedBackCommentAdapter(this, null)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = commentAdapter
        findViewById<TextView>(R.id.tv_send).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val content = findViewById<EditText>(R.id.ed_content).text.toString().trim()
                // Trimmed first, so a reply of only spaces is refused before any request.
                if (content.isEmpty()) {
                    ToastUtils.showToast("请输入回复内容")
                    return
                }
                // The reply goes under this screen's id.
                model.replyFeed(content, id)
            }
        })
    }

    override fun initData() {
        model.detail.observe(this) {
            // Missing content shows as empty text.
            findViewById<TextView>(R.id.tv_content).text = it.content ?: ""
            // A missing picture list shows an empty grid.
            picAdapter?.refesh(it.imageUrlList ?: mutableListOf())
            // Clearing before appending makes each reload replace the replies instead of adding
            // them twice.
            commentAdapter?.clear()
            commentAdapter?.appendAll(it.feedBackLogVOList)
        }
        // A sent reply empties the box and loads the entry again, with the reply in its list.
        model.reply.observe(this) {
            // Clearing the box keeps the sent text from being sent again by a second tap.
            findViewById<EditText>(R.id.ed_content).setText("")
            model.feedbackDetail(id, deptId)
        }
        // The first load; the same call runs again after each sent reply.
        model.feedbackDetail(id, deptId)
    }

    companion object {
        /**
         * The extra keys written here must match the ones initView reads.
         */
        fun start(context: Context?, id: String, createDate: String, deptId: String, type: String) {
            context ?: return
            val intent = Intent(context, FeedBackDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("createDate", createDate)
            intent.putExtra("deptId", deptId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
