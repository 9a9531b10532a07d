/*
 * A search screen: the keyboard's search action sends the query to SearchListModel, and the
 * results appear in a paged list. Each new, non-duplicate query is saved to a search history,
 * which is stored in SpUtils under "KEY_HISTORY" as a JSON string list and shown as clickable
 * labels. The history field mirrors that stored list and is reloaded from it before each save.
 * Results reach the screen only through the courselist observer, which redraws the whole list each
 * time. Load-more asks the model for the next page of whatever the search box currently holds.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.study.adapter.SearchAdapter
import com.syvavo.bjbus.util.SoftInputUtil
import com.syvavo.bjbus.view.CommonDialog
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.SpUtils
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity2() {
    companion object {
        /**
         * A null context makes this do nothing, because of the safe call.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    var listadapter: SearchAdapter? = null
    val model by viewModels<SearchListModel>()
    // Kept newest first, since entries are inserted at index 0. The list is replaced whenever it
    // is reread from storage.
    var history: MutableList<String> = mutableListOf()
    // Holds the last submitted query for the guard below. It starts empty, so submitting an empty
    // box right away is ignored.
    var text:String = ""

    override fun getContentView() = R.layout.activity_search
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Emptying the box, by typing or with the clear button, hides the results and brings
            // back the history panel. Non-empty text only shows the clear icon, and the old
            // results stay until search is pressed.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    imgClear.visibility = View.GONE
                    lin_top.visibility = View.VISIBLE
                    exRecycle.visibility = View.GONE
                } else {
                    imgClear.visibility = View.VISIBLE
                }
            }
        })
        //软键盘搜索监听
        editSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard is hidden for every editor action, including the ones that return
                // false below.
                SoftInputUtil.hideSoftInput(editSearch)

                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // Submitting the same text as the last search while its results show does
                        // nothing, so pressing search twice neither refetches nor resets them.
                        if (text == editSearch.text.toString() && (exRecycle.visibility == View.VISIBLE || text.isEmpty())){
                            return true
                        }
                        text = editSearch.text.toString()
                        lin_top.visibility = View.GONE
                        exRecycle.visibility = View.VISIBLE
                        // Passing true makes the model restart from page 1 and replace the list.
                        // Example: if the last query was "a" and the box is now empty, the guard
                        // fails, so an empty search runs but is never saved to history.
                        model.getSearch(editSearch.text.toString(), true)
                        if (editSearch.text.toString().isEmpty()){
                            return true
                        }
                        // A null value and "" both mean no history, because clearing history
                        // writes "".
                        if (SpUtils.get("KEY_HISTORY").isNullOrEmpty()) {
                            //没搜索过
                            val mutableListOf: MutableList<String> = mutableListOf()
                            mutableListOf.add(editSearch.text.toString())
                            val json = Gson().toJson(mutableListOf)
                            SpUtils.set("KEY_HISTORY", json)
                            history.add(0, editSearch.text.toString())
                            labelHistory.setLabels(history)
                        } else {
                            //搜索过
                            val string = SpUtils.get("KEY_HISTORY")
                            val gson = Gson()
                            val type = object : TypeToken<MutableList<String>>() {}.type
                            // Storage is reread here, so the in-memory list always matches what
                            // was saved.
                            history = gson.fromJson<MutableList<String>>(string, type)
                            //查重
                            for (s in history) {
                                if (s == editSearch.text.toString()) {
                                    // A repeated query keeps its old position instead of moving to
                                    // the front. Its search has already run above.
                                    return true
                                }
                            }
                            history.add(0, editSearch.text.toString())
                            val json = gson.toJson(history)
                            SpUtils.set("KEY_HISTORY", json)
                            labelHistory.setLabels(history)
                        }
                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }
        })
        //清空搜索
        imgClear.setOnClickListener {
            imgClear.visibility = View.GONE
            lin_top.visibility = View.VISIBLE
            // Setting empty text fires afterTextChanged, which hides the results. The text field
            // is not reset, so searching the same query again passes the guard because the results
            // are now hidden.
            editSearch.text = Editable.Factory().newEditable("")

        }
        if (!SpUtils.get("KEY_HISTORY").isNullOrEmpty()) {
            //至少搜了一次
            val string = SpUtils.get("KEY_HISTORY")
            val gson = Gson()
            val type = object : TypeToken<MutableList<String>>() {}.type
            history = gson.fromJson<MutableList<String>>(string, type)

        }
        labelHistory.labels = history
        // A label click hides the history and fetches page 1. It does not update text or the
        // history order, and the results are made visible by the observer.
        labelHistory.setOnLabelClickListener { label, data, position ->
            editSearch.setText(data.toString())
            lin_top.visibility = View.GONE
            model.getSearch(data.toString(), true)
        }
        imgDel.setOnClickListener {
            CommonDialog.Builder()
                .title("确定要清除历史记录吗？")
                .negative("取消")
                .positive("确定")
                .positiveClick(object : CommonDialog.OnPositiveClickListener {
                    override fun onClick(checked: Boolean) {
                        val tv = labelHistory.findViewById<TextView>(R.id.clear)
                        history.clear()
                        // Writes "" instead of removing the key. Both history checks treat "" as
                        // no history.
                        SpUtils.set("KEY_HISTORY", "")
                        labelHistory.setLabels(history)
                    }
                }).show(supportFragmentManager, "apply")
        }


        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        exRecycle.layoutManager = manager
        tvCancel.setOnClickListener {
            finish()
        }
        listadapter = SearchAdapter(this, null)
        exRecycle.adapter = listadapter
        exRecycle.setEmptyHint("暂无数据")
        // Passing false continues from the model's page counter. It uses the live box text, not
        // the last submitted query.
        exRecycle.setOnLoadMoreListener { model.getSearch(editSearch.text.toString(), false) }

        model.courselist.observe(this) {
            // The model's value holds every page loaded so far, so replacing the adapter contents
            // shows the full accumulated list.
            listadapter!!.clear()
            exRecycle.visibility = View.VISIBLE
            listadapter!!.append(it.records)
        }
        listadapter!!.setOnItemClickListener { view, list, position ->
            val courseListResult = (list as MutableList<CourseListResult>)[position]
            // Opens the study video screen with the clicked record's id, which must be non-null.
            ActionQueue.instance().toStudyNewVideoActivity(this, courseListResult.id!!)
        }

    }

}
