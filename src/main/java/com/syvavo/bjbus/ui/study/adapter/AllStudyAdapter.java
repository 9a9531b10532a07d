/*
 * Displays study records in a list, picking one of three row layouts by position: a top-corner
 * layout for the first row, a bottom-corner layout for the last row, and a plain layout for the
 * rows between. Each row shows the record's name and summary. Callers fill the list through
 * setData, addData and clearData, but only addData refreshes the list.
 */
package com.syvavo.bjbus.ui.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.StudyResult;

import java.util.ArrayList;
import java.util.List;

public class AllStudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so that getItemCount and addData work before setData is called.
     * After setData, this field holds the caller's own list, so addData and clearData change that
     * list.
     */
    private List<StudyResult.RecordsBean> study = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private static final int top = 1;
    private static final int center = 2;
    private static final int down = 3;

    /**
     * Stores the reference without notifying, so the rows change only after a later refresh. The
     * list must not be null, because getItemCount reads its size.
     */
    public void setData(List<StudyResult.RecordsBean> study) {
        this.study = study;

    }

    public void clearData() {
        // Clears the list in place and does nothing on a null or empty list. No refresh is issued.
        if (study == null || study.size() == 0) return;
        study.clear();
    }


    public void addData(List<StudyResult.RecordsBean> study) {
        // A full refresh is needed, not a range insert, because the old last row changes type.
        // With 10 rows plus 5 new ones, row 9 goes from the bottom layout to the plain layout and
        // must be rebound.
        this.study.addAll(study);
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so a null field also returns null.
     */
    public List<StudyResult.RecordsBean> getData() {
        if (study != null) {
            return study;
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than center or top gets the bottom-corner layout.
        if (viewType == center) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studying_recycleview, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == top) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studying_top_corner_recycleview, parent, false);
            return new topViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studying_down_corner_recycyleview, parent, false);
            return new downViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // All three holder types are bound the same way; the branches differ only in the cast.
        StudyResult.RecordsBean music = study.get(position);
        if (holder instanceof topViewHolder) {
            topViewHolder holders = (topViewHolder) holder;
            holders.tv_title.setText(music.getName());
            holders.tv_content.setText(music.getSummary());
        } else if (holder instanceof downViewHolder) {
            downViewHolder holders = (downViewHolder) holder;
            holders.tv_title.setText(music.getName());
            holders.tv_content.setText(music.getSummary());
        } else {
            MyViewHolder holders = (MyViewHolder) holder;
            holders.tv_title.setText(music.getName());
            holders.tv_content.setText(music.getSummary());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a list of one item gets the top layout. Size 3 gives
        // top, center, down; size 2 gives top, down.
        if (position == 0)
            return top;
        if (study.size() - 1 == position)
            return down;
        return center;
    }

    @Override
    public int getItemCount() {
        return study.size();
    }

    /**
     * tv_title and tv_content must exist in each of the three layouts, because onBindViewHolder
     * sets them on every holder type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        ImageView iv_pic;
        ConstraintLayout con_item;

        public MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            iv_pic = view.findViewById(R.id.iv_pic);
            con_item = view.findViewById(R.id.con_item);
        }
    }

    class topViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        ImageView iv_pic;
        ConstraintLayout con_item;

        public topViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            iv_pic = view.findViewById(R.id.iv_pic);
            con_item = view.findViewById(R.id.con_item);
        }
    }

    class downViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        ImageView iv_pic;
        ConstraintLayout con_item;

        public downViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            iv_pic = view.findViewById(R.id.iv_pic);
            con_item = view.findViewById(R.id.con_item);
        }
    }
}
