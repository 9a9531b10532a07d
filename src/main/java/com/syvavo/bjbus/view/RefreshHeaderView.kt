/*
 * The row's layout height is its visible height. It starts at 0, onMove changes it by each pull
 * delta, and releaseAction either collapses it or holds it at refreshHeight until refreshComplete.
 */
package com.syvavo.bjbus.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.core.utils.dp2px
import me.jingbin.library.BaseRefreshHeader

/**
 * The pull-to-refresh header of ExRecycleView: a line of text whose row grows with the pull and
 * stays open at full height while the list refreshes.
 */
class RefreshHeaderView(context: Context) : LinearLayout(context), BaseRefreshHeader {
    private val text = TextView(context)
    private val refreshHeight = dp2px(56f)

    init {
        // The text keeps its full height at the bottom, so it slides into view as the row grows.
        gravity = Gravity.BOTTOM
        text.gravity = Gravity.CENTER
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight))
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0)
    }

    override fun getHeaderView(): View = this

    override fun getVisibleHeight(): Int = layoutParams.height

    private fun setVisibleHeight(height: Int) {
        // Never below 0, so pushing back past closed keeps the row shut.
        layoutParams.height = maxOf(0, height)
        requestLayout()
    }

    override fun onMove(delta: Float) {
        setVisibleHeight(getVisibleHeight() + delta.toInt())
        text.text = if (getVisibleHeight() > refreshHeight) "松开刷新" else "下拉刷新"
    }

    override fun releaseAction(): Boolean {
        // Example at a density of 3: refreshHeight is 168 px. A release at 150 closes the row and
        // returns false, while a release at 200 snaps to 168 and starts refreshing.
        if (getVisibleHeight() <= refreshHeight) {
            setVisibleHeight(0)
            return false
        }
        refreshing()
        return true
    }

    override fun refreshing() {
        setVisibleHeight(refreshHeight)
        text.text = "正在刷新..."
    }

    override fun refreshComplete() {
        setVisibleHeight(0)
    }
}
