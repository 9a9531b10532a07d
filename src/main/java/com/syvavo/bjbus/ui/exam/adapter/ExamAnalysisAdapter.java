/*
 * Shows the options of one question in review form: each ExamAnswer gets the label from
 * UtilsKt.getCode(position), its content, and colours picked from isAnswer() and getAns_state().
 * When isAnswer() is "0", the option with ans_state 1 is drawn in red on the checked background
 * and the others in the plain style. For any other isAnswer() value, every option gets the same
 * blue style.
 */
package com.syvavo.bjbus.ui.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamAnswer;
import com.syvavo.bjbus.util.UtilsKt;

import java.util.List;

public class ExamAnalysisAdapter extends RecyclerView.Adapter<ExamAnalysisAdapter.MyViewHolder> {

    private final Context context;
    private final List<ExamAnswer> list;
    private OnMyItemClickListener myItemClickListener;

    public ExamAnalysisAdapter(Context context, List<ExamAnswer> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ExamAnalysisAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exam_anlysis_child_layout, parent, false));
    }

    /**
     * Each branch sets the check background, code background and both text colours, so a recycled
     * row keeps none of the styling of the option bound before it.
     */
    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull ExamAnalysisAdapter.MyViewHolder holder, int position) {
        final ExamAnswer answer = list.get(position);
        holder.tvAnswerContent.setText(answer.getContent());
        // The label depends only on the row position, so reordering the list relabels the options.
        holder.tvAnswerCode.setText(UtilsKt.getCode(position));

        //选过了
        if (answer.isAnswer().equals("0")) {//作答
            // ans_state 1 marks the selected option; it gets red #D81A1B text on the checked
            // background.
            if (answer.getAns_state() == 1) {//选中的
                holder.llCheckButton.setBackgroundResource(R.drawable.bg_ansewer_checked);
                holder.tvAnswerCode.setBackgroundResource(R.drawable.bg_a_circle);
                holder.tvAnswerCode.setTextColor(Color.parseColor("#D81A1B"));
                holder.tvAnswerContent.setTextColor(Color.parseColor("#D81A1B"));
            } else {
                holder.llCheckButton.setBackgroundResource(R.drawable.bg_ansewer_nomal);
                holder.tvAnswerCode.setBackgroundResource(R.drawable.bg_a_circle_write);
                holder.tvAnswerCode.setTextColor(Color.parseColor("#363636"));
                holder.tvAnswerContent.setTextColor(Color.parseColor("#5F5F5F"));
            }
        } else {
            // Both ans_state cases here use the same unchecked background with blue #4887FF
            // content and a white code on a blue circle.
            if (answer.getAns_state() == 1) {
                holder.llCheckButton.setBackgroundResource(R.drawable.bg_ansewer_unchecked);
                holder.tvAnswerContent.setTextColor(Color.parseColor("#4887FF"));
                holder.tvAnswerCode.setTextColor(Color.parseColor("#ffffff"));
                holder.tvAnswerCode.setBackgroundResource(R.drawable.bg_a_circle_bule);

            } else {
                holder.llCheckButton.setBackgroundResource(R.drawable.bg_ansewer_unchecked);
                holder.tvAnswerContent.setTextColor(Color.parseColor("#4887FF"));
                holder.tvAnswerCode.setTextColor(Color.parseColor("#ffffff"));
                holder.tvAnswerCode.setBackgroundResource(R.drawable.bg_a_circle_bule);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in; the adapter keeps that reference rather than a
        // copy, so callers changing the list must notify the adapter.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvAnswerContent;
        private final LinearLayout llCheckButton;
        private final LinearLayout llImage;
        private final ImageView image;
        private final TextView tvAnswerCode;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvAnswerContent = itemView.findViewById(R.id.tvAnswerContent);
            llCheckButton = itemView.findViewById(R.id.llCheckButton);
            llImage = itemView.findViewById(R.id.llImage);
            image = itemView.findViewById(R.id.image);
            tvAnswerCode = itemView.findViewById(R.id.tv_answer_code);

        }
    }

    public interface OnMyItemClickListener {
        /**
         * Receives the parent position, the option's position and the option itself.
         */
        void onMyItemClick(int parentPosition, int position, ExamAnswer answer);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }
}
