/*
 * Holds the views of one recommendation row, looked up once when the holder is built; each
 * fillData call sets the labels view to the same two fixed labels and does not read the room data
 * passed in.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.RoomInfo
import com.syvavo.bjbus.view.LabelsView

class RecommendHolder(var v: View) : BaseHolder<RoomInfo>(v) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val cover: RoundedImageView = itemView.findViewById(R.id.cover)
    private val content: TextView = itemView.findViewById(com.plv.socket.R.id.content)
    private val lablel: LabelsView = itemView.findViewById(R.id.labels)
    private val context:Context = v.context
    override fun fillData(data: RoomInfo?) {
        lablel.setLabels(listOf("教育","科技"))
    }
}
