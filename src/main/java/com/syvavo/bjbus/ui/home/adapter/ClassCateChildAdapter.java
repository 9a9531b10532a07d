/*
 * Binds ClassItem records to cards in a RecyclerView, using the data list, context and inflater
 * that it inherits from MyBaseAdapterRecycleView. Each card shows a coloured course-type label,
 * the item's name and summary, and a cover image loaded by Glide. getViewHolder supplies an empty
 * holder, and onBindViewHolder_ fills it by position.
 */
package com.syvavo.bjbus.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ClassItem;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.ArrayList;
import java.util.List;

public class ClassCateChildAdapter extends MyBaseAdapterRecycleView<ClassItem, ClassCateChildAdapter.MyViewHolder> {


    public ClassCateChildAdapter(Context mContext, List<ClassItem> mData) {
        super(mContext, mData);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        // Inflated with a null parent.
        return new MyViewHolder(mInflater.inflate(R.layout.item_class_cate_child, null));
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        ClassItem entity = data.get(position);
        // A null entry returns early, so the recycled holder keeps whatever it showed for its
        // previous item.
        if (entity == null) {
            return;
        }
        List<String> arr = new ArrayList<>();
        // Type "1", "2" and "3" each get their own label text, rounded background drawable and
        // text colour; any other type clears the text and background. getType() must be non-null
        // here because equals is called on it.
        if (entity.getType().equals("1")){
            holder.label.setText("单体课");
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_blue));
            holder.label.setTextColor(Color.parseColor("#3B83FB"));
        }else if (entity.getType().equals("2")){
            holder.label.setText("系列课");
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_yellow));
            holder.label.setTextColor(Color.parseColor("#faa500"));
        }else if (entity.getType().equals("3")){
            holder.label.setText("闯关课");
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_pink));
            holder.label.setTextColor(Color.parseColor("#F75555"));
        }else {
            holder.label.setText("");
            holder.label.setBackground(null);
        }
        String coverImageUrl = entity.getCoverImgUrl();
        holder.content.setText(entity.getSummary());
        holder.title.setText(entity.getName());
        // The default placeholder shows until the cover at coverImageUrl loads.
        Glide.with(context).load(coverImageUrl).apply(
                new RequestOptions()
                        .placeholder(R.drawable.img_default_dynamic)
        ).into(holder.img);


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView img;
        TextView title;
        TextView content;
        TextView label;


        public MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.cover);
            title = view.findViewById(R.id.title);
            // The content view id comes from the com.plv.socket R class rather than this app's R.
            content = view.findViewById(com.plv.socket.R.id.content);
            label = view.findViewById(R.id.labels);


        }
    }
}
