/*
 * Builds and sends a feedback entry. A type chip sets type to its position plus one. A chosen
 * picture goes to FeedBackModel.putFile, and each link the model publishes in imageUrl is added to
 * images and redrawn. Submit checks type, then text, and hands the model a copy of images. When
 * commit publishes, the screen shows a toast and closes.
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
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.FeekTypeItem
import com.syvavo.bjbus.entity.StatisticBean
import com.syvavo.bjbus.ui.account.adapter.AddPicAdapter
import com.syvavo.bjbus.ui.account.adapter.FeekTypeAdapter
import com.syvavo.bjbus.ui.account.model.FeedBackModel
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.view.BottomTakePhotoWindow

/**
 * A new feedback entry: its type, its text and up to nine pictures, each uploaded as it is
 * chosen.
 */
class FeedBackActivity : BaseActivity2() {
    /**
     * Scoped to this activity, so the uploads, the link observer and the submit all share one
     * model.
     */
    val model: FeedBackModel by viewModels()
    /** Type codes in the order of the type chips: 系统问题, 功能建议, 课程内容, 其他. */
    private val types = listOf("系统问题", "功能建议", "课程内容", "其他")
    /**
     * Empty until a chip is tapped, and submit refuses while it is empty; the third chip, for
     * example, sets "3".
     */
    var type = ""
    /**
     * Links of uploaded pictures; this list feeds the picture grid and becomes the submitted
     * imageUrlList.
     */
    private val images = ArrayList<String>()
    private var picAdapter: AddPicAdapter? = null

    override fun getContentView(): Int {
        return R.layout.activity_feed_back
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Every chip starts with status 0, none picked.
        val typeAdapter = FeekTypeAdapter(this, types.map { FeekTypeItem(it, 0) }.toMutableList())
        findViewById<RecyclerView>(R.id.rv_type).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_type).adapter = typeAdapter
        typeAdapter.setOnItemClickListener { _, _, position ->
            typeAdapter.setAllStatus(position)
            // Tapping another chip replaces the code; there is no way back to none.
            type = (position + 1).toString()
        }

        picAdapter = AddPicAdapter(this, images)
        findViewById<RecyclerView>(R.id.rv_pic).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_pic).adapter = picAdapter
        // Each tap opens a fresh photo window without cropping; a chosen picture shows in the grid
        // only after its upload returns a link through imageUrl.
        picAdapter!!.onAddPicClick(object : AddPicAdapter.AddImgClick {
            override fun AddImgClick(position: Int, size: Int) {
                val window = BottomTakePhotoWindow(this@FeedBackActivity)
                window.isCrop = false
                window.callback = object : BottomTakePhotoWindow.OnPhotoChoicedCallback {
                    override fun onChoiced(path: String) {
                        model.putFile(path)
                    }
                }
                window.showBottom()
            }
        })
        picAdapter!!.onDeletePicClick(object : AddPicAdapter.DeleteImgClick {
            override fun deleteImgClick(position: Int) {
                // Removes from images first, then redraws, so images and the grid stay in step;
                // position must index images.
                images.removeAt(position)
                showImages()
            }
        })

        findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val content = findViewById<EditText>(R.id.ed_content).text.toString().trim()
                // The type is checked before the text, so only the first failing check shows its
                // toast.
                if (type.isEmpty()) {
                    ToastUtils.showToast("请选择反馈类型")
                    return
                }
                // The text is trimmed first, so a box of only spaces is refused.
                if (content.isEmpty()) {
                    ToastUtils.showToast("请输入反馈内容")
                    return
                }
                // ArrayList(images) sends a snapshot, so pictures removed or added afterwards
                // don't change the bean.
                model.feedback(StatisticBean(content = content, type = type, imageUrlList = ArrayList(images)))
            }
        })
    }

    override fun initData() {
        // Links are appended in the order the uploads finish.
        model.imageUrl.observe(this) {
            images.add(it)
            showImages()
        }
        // The published value isn't read; any value closes the screen.
        model.commit.observe(this) {
            ToastUtils.showToast("提交成功")
            finish()
        }
    }

    /** The adapter keeps its own copy of the rows, so it is given the list again. */
    private fun showImages() {
        picAdapter!!.data.clear()
        picAdapter!!.appendAll(images.toList())
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context returns without starting anything.
            context ?: return
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }
}
