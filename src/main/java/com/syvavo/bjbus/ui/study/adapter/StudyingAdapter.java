/*
 * Shows a paged list of courses being studied, each with cover image, name, progress bar and a
 * watched-percent line. Each row gets one of three layouts by position (first, middle or last) so
 * the list can be drawn as one card with shaped top and bottom; a lone item uses the first layout
 * with an extra view shown. Callers fill it with setData, then page in more with addData, which
 * appends and refreshes, while clearData empties the list without refreshing.
 */
package com.syvavo.bjbus.ui.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.StudyResult;

import java.util.ArrayList;
import java.util.List;

public class StudyingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before setData; setData replaces it with the
     * caller's own list, so addData and clearData then change that caller's list too.
     */
    private List<StudyResult.RecordsBean> study = new ArrayList<>();

    public void setData(List<StudyResult.RecordsBean> study) {
        this.study = study;
    }


    public void clearData() {
        // Returns early on a null or empty list; it does not call notifyDataSetChanged, so the
        // view shows the change only at the next notify, such as the one in addData.
        if (study==null|| study.size()==0) return;
        study.clear();
    }

    public void addData(List<StudyResult.RecordsBean> list) {
        if (list.size()!=0) {
            study.addAll(list);
        }
        // An empty page appends nothing but still refreshes. Refreshing the whole list rather than
        // just the new range also matters because the old last row changes from the down layout to
        // the center one once more items follow it.
        notifyDataSetChanged();
    }

    public List<StudyResult.RecordsBean> getData() {
        return study != null ? study : null;
    }


    /**
     * View types by position: top for position 0, down for the last position, center for every
     * other.
     */
    private static final int top = 1;
    private static final int center = 2;
    private static final int down = 3;



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==center){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studying_recycleview, parent, false);
            return new MyViewHolder(view);
        }else if (viewType==top){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studying_top_corner_recycleview, parent, false);
            return new topViewHolder(view);
        }else if (viewType==down){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studying_down_corner_recycyleview, parent, false);
            return new downViewHolder(view);
        }
       return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StudyResult.RecordsBean infoResult = study.get(position);
        if (holder instanceof topViewHolder){
            topViewHolder viewHolder = (topViewHolder) holder;

            viewHolder.tv_title.setText(infoResult.getName());

            Glide.with(viewHolder.iv_pic.getContext()).load(infoResult.getCoverImgUrl()).into(viewHolder.iv_pic);

            viewHolder.progressBar.setProgress(infoResult.getStudyProgress());

            // Progress is a percent: 45 shows the watched text with 45%, 100 also takes this first
            // branch, and only 0 shows the not-started text.
            if (infoResult.getStudyProgress()!=0){

                viewHolder.tv_content.setText("已观看" + infoResult.getStudyProgress() + "%");

            }else if (infoResult.getStudyProgress()==100){
                viewHolder.tv_content.setText("已观看" + infoResult.getStudyProgress() + "%");
            }else {
                viewHolder.tv_content.setText("未开始学习");
            }

            // With one item the top row is also the last, so view_default is shown in place of
            // viewsign; with two or more items viewsign is shown.
            if (study.size()==1){
                viewHolder.view_default.setVisibility(View.VISIBLE);
                viewHolder.viewsign.setVisibility(View.GONE);
            }else {
                viewHolder.viewsign.setVisibility(View.VISIBLE);
                viewHolder.view_default.setVisibility(View.GONE);
            }

        }else if (holder instanceof downViewHolder){
            // Bound like the top row but with no item-count check, since a down row only exists
            // when there are at least two items.
            downViewHolder viewHolder = (downViewHolder) holder;

            viewHolder.tv_title.setText(infoResult.getName());

            Glide.with(viewHolder.iv_pic.getContext()).load(infoResult.getCoverImgUrl()).into(viewHolder.iv_pic);

            viewHolder.progressBar.setProgress(infoResult.getStudyProgress());

            if (infoResult.getStudyProgress()!=0){

                viewHolder.tv_content.setText("已观看" + infoResult.getStudyProgress() + "%");

            }else if (infoResult.getStudyProgress()==100){
                viewHolder.tv_content.setText("已观看" + infoResult.getStudyProgress() + "%");
            }else {
                viewHolder.tv_content.setText("未开始学习");
            }

        }else {
            // Any holder that is neither top nor down is cast to MyViewHolder, which
            // onCreateViewHolder makes for the center type.
            MyViewHolder viewHolder = (MyViewHolder) holder;

            viewHolder.tv_title.setText(infoResult.getName());

            Glide.with(viewHolder.iv_pic.getContext()).load(infoResult.getCoverImgUrl()).into(viewHolder.iv_pic);

            viewHolder.progressBar.setProgress(infoResult.getStudyProgress());

            if (infoResult.getStudyProgress()!=0){

                viewHolder.tv_content.setText("已观看" + infoResult.getStudyProgress() + "%");

            }else if (infoResult.getStudyProgress()==100){
                viewHolder.tv_content.setText("已观看" + infoResult.getStudyProgress() + "%");
            }else {
                viewHolder.tv_content.setText("未开始学习");
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a single item is top, not down. With 3 items: 0 top, 1
        // center, 2 down; with 2 items: top, down.
        if(position == 0){
            return top;
        }else if (position == study.size() - 1) {
            return down;
        }else {
            return center;
        }
    }

    @Override
    public int getItemCount() {
        return study.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        ImageView iv_pic;
        ConstraintLayout con_item;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            iv_pic = view.findViewById(R.id.iv_pic);
            con_item = view.findViewById(R.id.con_item);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    public class downViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        ImageView iv_pic;
        ConstraintLayout con_item;
        ProgressBar progressBar;

        public downViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            iv_pic = view.findViewById(R.id.iv_pic);
            con_item = view.findViewById(R.id.con_item);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Top-row holder; it adds view_default and viewsign, whose visibility onBindViewHolder
     * switches by item count.
     */
    public class topViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        ImageView iv_pic;
        ConstraintLayout con_item;
        ProgressBar progressBar;
        View view_default;
        View viewsign;

        public topViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            iv_pic = view.findViewById(R.id.iv_pic);
            con_item = view.findViewById(R.id.con_item);
            progressBar = view.findViewById(R.id.progressBar);
            view_default = view.findViewById(R.id.view_default);
            viewsign = view.findViewById(R.id.viewsign);
        }
    }
}
