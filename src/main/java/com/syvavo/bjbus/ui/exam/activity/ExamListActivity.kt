/*
 * Shows a department's exam list, opened through start(), which passes the department id and title
 * as intent extras. initView reads those extras, shows a blocking loading dialog, asks the model
 * for page 1 and wires the list to the model's LiveData. Every emission hides the dialog and
 * rebinds the adapter. A null emission means the request failed, so the list shows an error hint
 * and a retry button. Pull-to-refresh and onRestart reload from page 1, and the dialog is built
 * once and then reused.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.exam.adapter.HomeExamListAdapter
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.dp2px
import com.syvavo.core.view.TitleView

class ExamListActivity : BaseActivity2() {

    /**
     * The model holds all paging state, so this screen only says whether a call is a reload (true)
     * or a next page (false).
     */
    private val model by viewModels<ExamListModel>()
    private var dialog: AlertDialog? = null

    override fun getContentView(): Int = R.layout.activity_examlist

    override fun initData() {
    }

    /**
     * Stays empty when the extra is missing, and onRestart then skips reloading.
     */
    var deptId = ""
    var title = ""
    override fun initView(savedInstanceState: Bundle?) {
        title = intent?.getStringExtra("title") ?: ""
        deptId = intent?.getStringExtra("deptId") ?: ""
        findViewById<TitleView>(R.id.tView).setTitle(title)
        showDialog()
        // The request completes asynchronously, and LiveData hands its latest value to the
        // observer registered below once the screen is active.
        model.getExam(true, deptId)
        val adapter = HomeExamListAdapter()
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        val recycleView = findViewById<ExRecycleView>(R.id.recycleView)
        recycleView.layoutManager = manager
        recycleView.adapter = adapter
        recycleView.setLoadMoreEnabled(false)
        recycleView.setRefreshEnabled(true)
        recycleView.setOnRefreshListener {
            showDialog()
            model.getExam(true, deptId)
        }
        // Load-more is switched off above, so the list is filled by reloads; if it is enabled,
        // this listener asks for the next page, which the model appends.
        recycleView.setOnLoadMoreListener {
            showDialog()
            model.getExam(false, deptId)
        }
        // Clearing adapter data first means a failed reply, or one with no records, leaves the
        // list empty. For example, a reply with zero records keeps data null and shows the no-data
        // hint. The dialog is also hidden when the model only re-sends its current value.
        model.data.observe(this) {
            hintDialog()
            adapter.data = null
            if (it == null) {
                recycleView.setEmptyHint("加载异常，请重新加载")
                recycleView.showBtn()
                adapter.notifyDataSetChanged()
            } else {
                recycleView.setEmptyHint("暂无数据")
                recycleView.goneBtn()
                if (!it.records.isNullOrEmpty())
                    adapter.data = it.records


            }
        }
    }

    /**
     * Reloading from page 1 on return keeps the list current after another screen was shown.
     */
    override fun onRestart() {
        super.onRestart()
        if (!TextUtils.isEmpty(deptId)) {
            showDialog()
            model.getExam(true, deptId)
        }
    }

    /**
     * The first call builds a 300x300 dp view holding a GIF and a label. Later calls re-show that
     * same dialog.
     */
    fun showDialog() {
        if (dialog == null) {
            val linearLayout = LinearLayout(this).apply {
                val layoutParams = ViewGroup.LayoutParams(dp2px(300F), dp2px(300F))
                setLayoutParams(layoutParams)
                setOrientation(LinearLayout.VERTICAL)
                setGravity(Gravity.CENTER_HORIZONTAL)
                addView(ImageView(this@ExamListActivity).apply {
                    val layoutParams1 = LinearLayout.LayoutParams(dp2px(300F), dp2px(150F))
                    layoutParams1.topMargin = dp2px(10F)
                    setLayoutParams(layoutParams1)
                })
                addView(TextView(this@ExamListActivity).apply {
                    text = "努力加载中"
                    textSize = 18F
                    setTextColor(Color.WHITE)
                    val layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams2.bottomMargin = dp2px(18F)
                    setLayoutParams(layoutParams2)
                })
            }
            // getChildAt(0) is the ImageView, because it was added before the TextView.
            Glide.with(this)
                .asGif()
                .load(R.drawable.loading_car)
                .into(linearLayout.getChildAt(0) as ImageView)
            // Because the dialog is not cancelable, only hintDialog closes it, so every load path
            // must end in a data emission.
            dialog = AlertDialog.Builder(this, R.style.dialog)
                .setView(linearLayout)
                .setCancelable(false)
                .create()
            dialog?.show()
        } else {
            dialog?.show()
        }
    }

    /**
     * Any Throwable from dismiss is swallowed, so hiding the dialog never breaks the observer. The
     * dialog is kept for reuse.
     */
    fun hintDialog() {
        if (dialog != null) {
            dialog?.apply {
                try {
                    dismiss()
                } catch (e: Throwable) {

                }
            }
        }
    }

    companion object {
        fun start(context: Context?, deptId: String, title: String) {
            // A null context makes this do nothing. The extra keys must match those read in
            // initView.
            context?.let {
                val intent = Intent(it, ExamListActivity::class.java)
                intent.putExtra("deptId", deptId)
                intent.putExtra("title", title)
                it.startActivity(intent)
            }
        }
    }
}
