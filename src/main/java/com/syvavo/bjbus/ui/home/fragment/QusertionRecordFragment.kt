/*
 * Shows a refreshable, paged list of questionnaire records loaded through QuestionnaireListModel.
 * The type passed to create is read back in initView and used to configure the adapter and build
 * each detail-page request. onStart and the refresh and load-more listeners ask the model for
 * data. The latter two also open a shared loading dialog, which the data observer closes. The
 * observer then refills the adapter or shows an error hint with a retry button.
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.QuestionnairResult
import com.syvavo.bjbus.ui.home.activity.QuestionnaireListModel
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.home.adapter.QuestionRecordAdapter
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.utils.NetStateUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.dp2px
import kotlinx.android.synthetic.main.fragment_qusertion_record.*

class QusertionRecordFragment : BaseFragment2() {

    // Built in initBodyRecycle; the observer and listeners use it with !!, so initView must run
    // before data arrives.
    var adapter: QuestionRecordAdapter? = null

    // Default kept when no "type" argument is supplied; it goes to the adapter and into the detail
    // page query.
    var type = "2"

    var deptId = ""

    companion object {
        /**
         * Storing type in the arguments Bundle lets it survive fragment recreation, since
         * arguments are restored by the framework.
         */
        fun create(type: String): QusertionRecordFragment {
            return QusertionRecordFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
        }
    }


    // Scoped to this fragment, so the model lives as long as the fragment instance.
    val model by viewModels<QuestionnaireListModel>()

    override fun getContentView(): Int = R.layout.fragment_qusertion_record


    override fun initView(view: View, savedInstanceState: Bundle?) {
        type = arguments?.getString("type") ?: type

        initBodyRecycle()

    }

    override fun initData() {

        // Every emission closes the loading dialog first. A null value clears the list, sets the
        // error hint, shows the retry button and stops. Otherwise the list is cleared, the empty
        // hint set and the button hidden before the records are appended.
        model.data.observe(this) {
            hintDialog()
            if (it == null) {
                adapter!!.data.clear()
                question_recycle.setEmptyHint("加载异常，请重新加载")
                question_recycle.showBtn()
                adapter!!.notifyDataSetChanged()
                return@observe
            } else {
                adapter!!.data.clear()
                question_recycle.setEmptyHint("暂无数据")
                question_recycle.goneBtn()
            }
            if (!it.records.isNullOrEmpty()) {
                adapter!!.append(it.records)
            } else {
                adapter!!.append(it.records)
            }


        }

    }

    private fun initBodyRecycle() {
        adapter = QuestionRecordAdapter(context, null)

        adapter!!.setSign(type)
        question_recycle.setAdapter(adapter)
        val manager = LinearLayoutManager(context)

        manager.orientation = LinearLayoutManager.VERTICAL

        question_recycle.setLayoutManager(manager)

        val list = ArrayList<QuestionnairResult>()
        adapter!!.append(list)
        // Inside this lambda, model is the clicked record, not the ViewModel. The page opens only
        // when a network connection exists, passing the type, the record's answerId and its
        // non-null id.
        adapter!!.setOnItemClickListener { view, list, position ->
            val model = list[position] as QuestionnairResult
            if (NetStateUtils.isConnect()){
                WebWithBridgeActivity.start(context,"问卷详情","https://survey.example/questionnaire?type=${type}&questId=${model.answerId}",model.id!!,false)
            }else{
                ToastUtils.showToast("网络未连接")
            }

        }

        // Refresh passes true and load-more passes false, each after showing the loading dialog.
        question_recycle.setOnRefreshListener {

            showDialog(requireContext())
            model.getUserQuestion(true)

        }
        question_recycle.setOnLoadMoreListener {
            showDialog(requireContext())
            model.getUserQuestion(false)
        }
    }

    // Created lazily on the first showDialog call and reused afterwards.
    private var dialog: AlertDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog so its window does not outlive the fragment.
        hintDialog()
    }

    // The first call builds a vertical 300dp layout holding a 300x150dp GIF image and white 18sp
    // text, in a non-cancelable dialog. Later calls show the same dialog again.
    fun showDialog(context: Context) {
        if (dialog == null) {
            val layout = LinearLayout(context)
            layout.layoutParams = ViewGroup.LayoutParams(dp2px(300f), dp2px(300f))
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER_HORIZONTAL
            val imageView = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(dp2px(300f), dp2px(150f))
            layoutParams.topMargin = dp2px(10f)
            imageView.layoutParams = layoutParams
            layout.addView(imageView)
            val textView = TextView(context)
            textView.text = "努力加载中"
            textView.setTextSize(18f)
            textView.setTextColor(Color.WHITE)
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = dp2px(18f)
            textView.layoutParams = params
            layout.addView(textView)

            // Passing the fragment ties the GIF load to the fragment's lifecycle.
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.loading_car)
                    .into(imageView)
            dialog = AlertDialog.Builder(context, R.style.dialog)
                    .setView(layout)
                    .setCancelable(false)
                    .create()
            dialog?.show()
        } else {
            dialog?.show()
        }
    }

    // Does nothing if the dialog was never created; the dialog instance is kept, so it can be
    // shown again.
    fun hintDialog() {
        if (dialog == null) {
            return
        } else {
            dialog?.let {
                // dismissing may fail once the window is gone; ignore it
                try {
                    it.dismiss()
                } catch (e: Throwable) {
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Reloads from the first page each time the fragment starts, for example after returning
        // from the detail page, without showing the dialog.
        model.getUserQuestion(true)
    }
}
