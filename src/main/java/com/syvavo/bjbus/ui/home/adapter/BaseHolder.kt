/*
 * Serves as the base ViewHolder here. It keeps the bound item in data and forwards row clicks,
 * with the adapter position, to an optional OnItemClickListener. The fillData overloads and
 * fillDataAndPosition only store what they are given, and subclasses override the overload they
 * use.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder<T>(v: View, l: OnItemClickListener<T>? = null) :
    RecyclerView.ViewHolder(v) {
    var data: T? = null
    private var context: Fragment? = null
    private var deptid: String? = null
    private var channeid: String? = null
    private var index: Int? = 0
    var l: OnItemClickListener<T>? = null

    init {
        this.l = l
        // A click before any fillData call, or after binding null, is ignored because data is
        // null.
        itemView.setOnClickListener {
            val data = this.data
            // adapterPosition can be RecyclerView.NO_POSITION while the holder's item is being
            // removed or rebound.
            if (data != null) this.l?.onClick(adapterPosition, data)
        }
    }

    open fun fillData(data: T?) {
        this.data = data
    }

    open fun fillData(data: T?, deptid: String, channeid: String) {
        this.data = data
        this.deptid = deptid
        this.channeid = channeid
    }

    open fun fillData(context: Fragment, data: T?, deptid: String, channeid: String) {
        this.context = context
        this.data = data
        this.deptid = deptid
        this.channeid = channeid
    }

    open fun fillDataAndPosition(data: T?, index: Int) {
        this.data = data
        this.index = index
    }
}
