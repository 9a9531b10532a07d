/*
 * Draws an answer card with one numbered circle per question, styled by the question's que_state.
 * The position sets the number and que_state sets the text color and background, so rebinding the
 * same list refreshes the card after states change. The base adapter owns the list and calls the
 * two overridden hooks.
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

public class HomeWorkCardChildAdapter extends MyBaseAdapterRecycleView<ExamQuestion, HomeWorkCardChildAdapter.MyViewHolder> {
    ImgClick mCallBack;

    public HomeWorkCardChildAdapter(Context context, List<ExamQuestion> data) {
        super(context, data);
    }

    public void onPicClick(ImgClick mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected MyViewHolder getViewHolder() {
        View view = mInflater.inflate(R.layout.item_answer_card, null);
        return new MyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        ExamQuestion item = data.get(position);
        if (item == null) {
            return;
        }
        // Labels are one-based, so the first question (position 0) reads "1".
        String postion = (position + 1) + "";

        holder.content.setText(postion);
        // que_state is boxed and is null-checked first, because comparing a null Integer with 1
        // would unbox it and throw.
        if (item.getQue_state() != null) {
            // State 1 gets white text on the blue circle. Any other state, and null, gets dark
            // grey text on the no-answer circle. Color and background are set in every branch, so
            // a recycled cell never keeps its previous styling.
            if (item.getQue_state() == 1) {
                holder.content.setTextColor(Color.parseColor("#ffffff"));
                holder.content.setBackgroundResource(R.drawable.bg_circle_blue);
            } else {
                holder.content.setTextColor(Color.parseColor("#4C4C4C"));
                holder.content.setBackgroundResource(R.drawable.bg_circle_no_ans);
            }


        } else {
            holder.content.setTextColor(Color.parseColor("#4C4C4C"));
            holder.content.setBackgroundResource(R.drawable.bg_circle_no_ans);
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
