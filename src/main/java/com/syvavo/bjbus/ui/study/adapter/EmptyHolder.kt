/*
 * A holder for courseLevelVoList rows that only passes its view and null to BaseHolder.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.view.View
import com.syvavo.bjbus.entity.courseLevelVoList
import com.syvavo.bjbus.ui.home.adapter.BaseHolder

class EmptyHolder(var v: View) : BaseHolder<courseLevelVoList>(v, null) {

}
