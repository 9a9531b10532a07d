/*
 * Renders a result grid in which each cell shows the question's one-based number and a right or
 * wrong icon. Binding reads only the row position and the item's isRight string. The base adapter
 * supplies the list and calls getViewHolder and onBindViewHolder_ for each row.
 */
package com.syvavo.bjbus.ui.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamQuestion;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.List;

public class AnswerResultAdapter extends MyBaseAdapterRecycleView<ExamQuestion, AnswerResultAdapter.MyViewHolder> {
    ImgClick mCallBack;

    public AnswerResultAdapter(Context context, List<ExamQuestion> data) {
        super(context, data);
    }

    public void onPicClick(ImgClick mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected MyViewHolder getViewHolder() {
        View view = mInflater.inflate(R.layout.item_answer_result, null);
        return new MyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        ExamQuestion item = data.get(position);
        if (item == null) {
            return;
        }
        // Numbers start at 1, so position 0 shows "1" and position 9 shows "10".
        String postion = (position + 1) + "";

        holder.content.setText(postion);
        // A null or empty isRight counts as wrong. Only the exact string "1" gives the right icon,
        // so "true" or " 1" also shows the wrong icon.
        if (TextUtils.isEmpty(item.isRight())) {
            holder.imageView.setImageResource(R.drawable.ic_wrong);
        } else {
            if (item.isRight().equals("1")) {
                holder.imageView.setImageResource(R.drawable.ic_right);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_wrong);
            }
        }


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            imageView = itemView.findViewById(R.id.img);
        }
    }

    /**
     * This is a callback contract that takes a row position, and onPicClick stores the
     * implementation in mCallBack.
     */
    public interface ImgClick {
        void addImage(int position);
    }
}
