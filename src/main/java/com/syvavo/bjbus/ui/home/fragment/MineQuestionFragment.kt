/*
 * Shows a pull-to-refresh list of questionnaires whose source depends on the type argument: "1"
 * asks QuestionnaireListModel.getQuestion with deptId, and "2" asks questionnaireList. Arguments
 * stored by create are read in initView before the list is built. onStart and the refresh listener
 * open a loading dialog and request data. The observer in initData closes that dialog and rebuilds
 * the adapter's rows. Tapping a row opens a web page for that questionnaire's id when the network
 * is connected.
 */
package com.syvavo.bjbus.ui.home.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.QuestionnairResult
import com.syvavo.bjbus.ui.home.activity.QuestionnaireListModel
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.home.adapter.QuestionnaireListAdapter
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.utils.NetStateUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.dp2px
import kotlinx.android.synthetic.main.fragment_mine_question.*

class MineQuestionFragment : BaseFragment2() {

    // Filled from arguments in initView; only "1" and "2" lead to a request, and any other value
    // loads nothing.
    var type = ""
    var deptId = ""

    // Built in initBodyRecycle, which runs from initView, so the !! uses in the observer and
    // listeners depend on initView having run first.
    var adapter: QuestionnaireListAdapter? = null
    val model: QuestionnaireListModel by viewModels()


    companion object {
        // Either value may be null; initView turns a missing one into an empty string through
        // orEmpty.
        fun create(type: String?, deptId: String?): MineQuestionFragment {
            val fragment = MineQuestionFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("deptId", deptId)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getContentView(): Int = R.layout.fragment_mine_question

    override fun initView(view: View, savedInstanceState: Bundle?) {
        type = arguments?.getString("type").orEmpty()
        deptId = arguments?.getString("deptId").orEmpty()

        initBodyRecycle()
    }


    override fun initData() {
        // Every emission first clears the adapter, then fills it from the new result, so the list
        // shows only the latest emission.
        model.data.observe(this, Observer {
            hintDialog()

            adapter!!.data.clear()
            // A null result is treated as a failed load: the list stays empty and shows the error
            // hint with its retry button.
            if (it == null) {
                question_recycle.setEmptyHint("加载异常，请重新加载")
                question_recycle.showBtn()
                adapter!!.notifyDataSetChanged()
            } else {
                question_recycle.setEmptyHint("暂无数据")
                question_recycle.goneBtn()

                if (!it.records.isNullOrEmpty()) {
                    adapter!!.append(it.records)
                } else {
                    adapter!!.append(it.records)

                }
            }
        })
    }

    private fun initBodyRecycle() {
        adapter = QuestionnaireListAdapter(context, null)
        question_recycle.adapter = adapter
        val lm = LinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.VERTICAL
        question_recycle.layoutManager = lm
        question_recycle.setLoadMoreEnabled(false)
        question_recycle.setRefreshEnabled(true)

        val list = mutableListOf<QuestionnairResult>()
        // Starts the adapter with no rows until the model emits.
        adapter!!.append(list)

        adapter!!.setOnItemClickListener { view, items, position ->
            val questionnaire = items[position] as QuestionnairResult
            // 跳转问卷详情
            if (!NetStateUtils.isConnect()) {
                ToastUtils.showToast("网络未连接")
                return@setOnItemClickListener
            }
            // The questionnaire id is forced with !!, so a row whose id is null throws here.
            WebWithBridgeActivity.start(context, "问卷详情", "https://h5.example/questionnaire?type=1", questionnaire.id!!, false)
        }

        question_recycle.setOnRefreshListener {

            // Refresh passes true where the load-more listener passes false; the model decides
            // what that flag changes.
            showDialog(requireContext())
            if (type == "1") {//部门问卷
                model.getQuestion(true, deptId)
            } else if (type == "2") {//已完成的问卷
                model.questionnaireList(true)
            }
        }

        question_recycle.setOnLoadMoreListener {
            showDialog(requireContext())
            if (type == "1") {//部门问卷
                model.getQuestion(false, deptId)
            } else if (type == "2") {//已完成的问卷
                model.questionnaireList(false)
            }
        }
    }

    //显示进度条
    private var dialog: AlertDialog? = null
    fun showDialog(context: Context) {
        // The dialog is built once and kept in the field, and later calls only show it again.
        if (dialog == null) {//防止重复弹框
            val ll_loading = LinearLayout(context)
            // A 300 by 300 dp column holds a 300 by 150 dp image with a 10 dp top margin, then the
            // text with an 18 dp bottom margin.
            ll_loading.layoutParams = ViewGroup.LayoutParams(300f.dp2px(), 300f.dp2px())
            ll_loading.orientation = LinearLayout.VERTICAL
            ll_loading.gravity = Gravity.CENTER_HORIZONTAL

            val iv_img = ImageView(context)
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(300f.dp2px(), 150f.dp2px())
            layoutParams.topMargin = 10f.dp2px()
            iv_img.layoutParams = layoutParams

            ll_loading.addView(iv_img)

            val textView = TextView(context)
            textView.text = "努力加载中"
            textView.textSize = 18F
            textView.setTextColor(Color.WHITE)
            val layoutParams1: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams1.bottomMargin = 18f.dp2px()
            textView.layoutParams = layoutParams1
            ll_loading.addView(textView)

            // Glide is bound to this fragment's lifecycle and plays the loading_car drawable as a
            // GIF.
            Glide.with(this).asGif().load(R.drawable.loading_car).into(iv_img)

            dialog = AlertDialog.Builder(context, R.style.dialog)
                .setView(ll_loading)
                .setCancelable(false)
                .create()
            dialog?.show()

        } else {
            dialog!!.show()
        }
    }

    fun hintDialog() {
        if (dialog != null) {
            // runCatching swallows any exception thrown by dismiss.
            runCatching {
                dialog!!.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hintDialog()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes started, so the list reloads with the
        // refresh flag on every return.
        showDialog(requireContext())

        if (type == "1") {//部门问卷
            model.getQuestion(true, deptId)
        } else if (type == "2") {//已完成的问卷
            model.questionnaireList(true)
        }
    }
}
