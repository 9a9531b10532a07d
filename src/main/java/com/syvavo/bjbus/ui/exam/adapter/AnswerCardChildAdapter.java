/*
 * Draws the questions of one exam area as numbered circles in the answer card grid, numbering from
 * 1 and colouring each by its que_state. AnswerCardAdapter creates one per area and attaches the
 * click listener that reports which question was picked.
 */
package com.syvavo.bjbus.ui.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamQuestion;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.List;

public class AnswerCardChildAdapter extends MyBaseAdapterRecycleView<ExamQuestion, AnswerCardChildAdapter.MyViewHolder> {
    ImgClick mCallBack;

    public AnswerCardChildAdapter(Context context, List<ExamQuestion> list) {
        super(context, list);
    }


    public void onPicClick(ImgClick callBack) {
        mCallBack = callBack;
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder(mInflater.inflate(R.layout.item_answer_card, null));
    }

    /**
     * Every branch sets both text colour and background, so a recycled circle never keeps the
     * answered look of a question bound before.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder_(MyViewHolder holder, final int position) {
        final ExamQuestion examQuestion = data.get(position);
        // A null entry leaves the holder exactly as it was last bound.
        if (examQuestion != null) {
            // Position 0 shows 1, position 9 shows 10.
            String num = position + 1 + "";
            holder.content.setText(num);
            // A value of 1 marks the question answered; any other value, including a null
            // que_state, marks it unanswered.
            if (examQuestion.getQue_state() != null) {

                // que_state 1 gives white text on the blue circle.
                if (examQuestion.getQue_state() == 1) {//已经作答了
                    holder.content.setTextColor(Color.parseColor("#ffffff"));
                    holder.content.setBackgroundResource(R.drawable.bg_circle_blue);
                } else {//未作答
                    holder.content.setTextColor(Color.parseColor("#4C4C4C"));
                    holder.content.setBackgroundResource(R.drawable.bg_circle_no_ans);
                }
            } else {
                holder.content.setTextColor(Color.parseColor("#4C4C4C"));
                holder.content.setBackgroundResource(R.drawable.bg_circle_no_ans);
            }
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
