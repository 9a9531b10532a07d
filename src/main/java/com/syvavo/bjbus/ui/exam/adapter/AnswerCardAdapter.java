/*
 * Builds the answer card: one row per ExamAreaList with an optional title, a question count and a
 * five-column grid of numbered questions drawn by AnswerCardChildAdapter. Tapping a question posts
 * an ANSWER_CARD_POSITION MessageEvent carrying the area's row position and the question's index
 * in that area, then finishes AnswerCardActivity.
 */
package com.syvavo.bjbus.ui.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamAreaList;
import com.syvavo.bjbus.event.MessageEvent;
import com.syvavo.bjbus.ui.exam.activity.AnswerCardActivity;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;
import com.syvavo.core.utils.ActivityCollector;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerCardAdapter extends MyBaseAdapterRecycleView<ExamAreaList, AnswerCardAdapter.MyViewHolder> {
    ImgClick mCallBack;

    public AnswerCardAdapter(Context context, List<ExamAreaList> list) {
        super(context, list);
    }


    public void onPicClick(ImgClick callBack) {
        mCallBack = callBack;
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder(mInflater.inflate(R.layout.item_answer_card_parent, null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder_(AnswerCardAdapter.MyViewHolder holder, int position) {
        final ExamAreaList examAnswer = data.get(position);

        // A null or empty area name hides the title, so the row starts at the count line.
        if (TextUtils.isEmpty(examAnswer.getAreaName())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(examAnswer.getAreaName());
        }
        // For an area of 12 questions with finishCount 5 this reads 共12题,已完成5题.
        holder.count.setText("共" + examAnswer.getArea().size() + "题," + "已完成" + examAnswer.getFinishCount() + "题");
        // A new grid manager and child adapter are made on every bind, so a recycled row never
        // shows the previous area's questions.
        final GridLayoutManager manager = new GridLayoutManager(context, 5);
        holder.recycle.setLayoutManager(manager);
        final AnswerCardChildAdapter adapter = new AnswerCardChildAdapter(context, examAnswer.getArea());
        holder.recycle.setAdapter(adapter);

        // Selecting a question posts the area and question index, then closes the card
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, List data, int index) {
                MessageEvent event = new MessageEvent(MessageEvent.ANSWER_CARD_POSITION);
                // num is the area's row position and index the question's position in that area;
                // tapping the third question of the second area posts num 1, index 2.
                event.setNum(position);
                event.setIndex(index);
                EventBus.getDefault().post(event);
                // The event is posted before the card closes.
                ActivityCollector.finish(AnswerCardActivity.class);
            }
        });


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recycle;
        TextView count;


        public MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            recycle = itemView.findViewById(R.id.recycle);
            count = itemView.findViewById(R.id.count);

        }
    }

    public interface ImgClick {
        void addImage(int position);
    }
}
