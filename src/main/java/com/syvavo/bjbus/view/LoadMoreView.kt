/*
 * The view itself is the footer. setLoading only swaps its text, and init sets the idle text so
 * the footer reads right before any load.
 */
package com.syvavo.bjbus.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.core.utils.dp2px
import me.jingbin.library.BaseLoadMore

/**
 * The load-more footer of ExRecycleView: one line saying whether the next page is loading.
 */
class LoadMoreView(context: Context) : TextView(context), BaseLoadMore {

    init {
        gravity = Gravity.CENTER
        // 48 dp tall and as wide as the list.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dp2px(48f))
        setLoading(false)
    }

    override fun getLoadMoreView(): View = this

    override fun setLoading(loading: Boolean) {
        text = if (loading) "正在加载..." else "上拉加载更多"
    }
}
