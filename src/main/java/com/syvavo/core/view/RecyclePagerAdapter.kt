/*
 * Keeps a pool of pages removed by destroyItem and hands one back to the subclass in
 * instantiateItem through converView, which may reuse it or return a new view. The page count
 * follows data.
 */
package com.syvavo.core.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class RecyclePagerAdapter<T> : PagerAdapter() {

    private val views = mutableListOf<View>() //初始化视图缓冲池

    var data: List<T>? = null

    //        每次需要创建页卡时调用
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val recycleView = views.removeFirstOrNull() // 获取第一个可用视图，缓冲池为空时为null
        // data must be non-null here. The returned view is both added to the container and used as
        // the page key.
        val view = converView(container, recycleView, data!![position])
        container.addView(view) // 建立ViewGroup与真正实例化的View的关联
        return view
    }

    //        每次需要销毁页卡时调用
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View) //首先从容器中移除
        views.add(obj) //这个obj其实就是上面实例化好的view，放回缓冲池
    }

    //        必须得实现这个方法，判断是否将传入的view与obj关联起来
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    //        页卡数量，随数据动态获取
    override fun getCount(): Int {
        val data = this.data
        return if (data != null) data.size else 0
    }

    abstract fun converView(container: ViewGroup, recycleView: View?, item: T): View
}
