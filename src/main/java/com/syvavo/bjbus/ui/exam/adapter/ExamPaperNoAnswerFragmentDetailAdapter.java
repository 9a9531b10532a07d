/*
 * Lists the options of one question while it is being answered: each row shows the getCode label
 * and content, styled red when ans_state is non-zero and plain when it is 0. A tap on a row
 * reports the fixed parentPosition given to the constructor, the row position and the ExamAnswer
 * to the registered listener. The adapter never changes ans_state itself, so a tap changes the
 * look only after the caller updates the data and the row is bound again.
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

public class ExamPaperNoAnswerFragmentDetailAdapter extends RecyclerView.Adapter<ExamPaperNoAnswerFragmentDetailAdapter.MyViewHolder> {

    private final Context context;
    private final List<ExamAnswer> list;
    private OnMyItemClickListener myItemClickListener;
    /**
     * Identifies which parent item this option list belongs to; it never changes and is passed
     * back on every tap.
     */
    private final int parentPosition;


    public ExamPaperNoAnswerFragmentDetailAdapter(Context context, int parentPosition, List<ExamAnswer> list) {
        this.context = context;
        this.parentPosition = parentPosition;
        this.list = list;
    }

    @NonNull
    @Override
    public ExamPaperNoAnswerFragmentDetailAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exam_paper_no_answer_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ExamPaperNoAnswerFragmentDetailAdapter.MyViewHolder holder, int position) {
        final ExamAnswer item = list.get(position);
        holder.tvAnswerContent.setText(item.getContent());
        holder.tvAnswerCode.setText(UtilsKt.getCode(position));
        // Only 0 counts as unselected; any other ans_state value, such as 1 or 2, draws the
        // selected red style.
        if (item.getAns_state() == 0) {
            holder.llCheckButton.setBackgroundResource(R.drawable.bg_ansewer_nomal);
            holder.tvAnswerCode.setBackgroundResource(R.drawable.bg_a_circle_write);
            holder.tvAnswerCode.setTextColor(Color.parseColor("#363636"));
            holder.tvAnswerContent.setTextColor(Color.parseColor("#5F5F5F"));
        } else {
            holder.llCheckButton.setBackgroundResource(R.drawable.bg_ansewer_checked);
            holder.tvAnswerCode.setBackgroundResource(R.drawable.bg_a_circle);
            holder.tvAnswerCode.setTextColor(Color.parseColor("#D81A1B"));
            holder.tvAnswerContent.setTextColor(Color.parseColor("#D81A1B"));
        }
        holder.llCheckButton.setOnClickListener(null);
        // The new listener replaces the one from a previous bind, so a recycled row reports its
        // current position and item.
        holder.llCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps;
                // with none set the tap is ignored.
                if (myItemClickListener != null) {
                    // With parentPosition 3, tapping the second option reports (3, 1, item).
                    myItemClickListener.onMyItemClick(parentPosition, position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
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
        void onMyItemClick(int parentPosition, int position, ExamAnswer answer);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }
}
