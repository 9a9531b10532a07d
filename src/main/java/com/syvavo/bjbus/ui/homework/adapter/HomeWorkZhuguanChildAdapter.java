/*
 * Draws the numbered question circles for a subjective-question card, one per ExamQuestion, with
 * que_state choosing the style. It follows HomeWorkCardChildAdapter but uses darker grey text and
 * the bg_circle_gray background for the other states. The base adapter owns the list and drives
 * the two hooks.
 */
package com.syvavo.bjbus.ui.homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamQuestion;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.List;

public class HomeWorkZhuguanChildAdapter extends MyBaseAdapterRecycleView<ExamQuestion, HomeWorkZhuguanChildAdapter.MyViewHolder> {
    ImgClick mCallBack;

    public HomeWorkZhuguanChildAdapter(Context context, List<ExamQuestion> data) {
        super(context, data);
    }

    public void onPicClick(ImgClick mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected MyViewHolder getViewHolder() {
        View view = mInflater.inflate(R.layout.item_home_work_zhuguan_child, null);
        return new MyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        ExamQuestion item = data.get(position);
        if (item == null) {
            return;
        }
        // The display number is position + 1, so position 4 shows "5".
        String postion = (position + 1) + "";

        holder.content.setText(postion);
        // que_state is a boxed Integer, so it is null-checked before the == 1 comparison, which
        // would otherwise unbox and throw.
        if (item.getQue_state() != null) {
            // Only state 1 is highlighted with white text on blue. States 0 and 2 and null all
            // fall to grey text on the grey circle. Both properties are written in every branch,
            // so recycled circles are restyled.
            if (item.getQue_state() == 1) {
                holder.content.setTextColor(Color.parseColor("#ffffff"));
                holder.content.setBackgroundResource(R.drawable.bg_circle_blue);
            } else {
                holder.content.setTextColor(Color.parseColor("#3F3F3F"));
                holder.content.setBackgroundResource(R.drawable.bg_circle_gray);
            }

        } else {
            holder.content.setTextColor(Color.parseColor("#3F3F3F"));
            holder.content.setBackgroundResource(R.drawable.bg_circle_gray);
        }


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
        }
    }

    public interface ImgClick {
        void addImage(int position);
    }
}
