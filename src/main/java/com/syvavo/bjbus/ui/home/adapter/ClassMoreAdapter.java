/*
 * Binds ClassItem records as rows in a vertical RecyclerView list, each with a cover image, a
 * title and a type sign whose text comes from ActionQueue. Each row also toggles three spacer
 * views based on its position, so the first and last rows get extra edges. Because holders are
 * recycled, every visibility is set explicitly in both branches.
 */
package com.syvavo.bjbus.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ClassItem;
import com.syvavo.bjbus.ui.home.ActionQueue;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.List;

public class ClassMoreAdapter extends MyBaseAdapterRecycleView<ClassItem, ClassMoreAdapter.MyViewHolder> {


    public ClassMoreAdapter(Context mContext, List<ClassItem> mData) {
        super(mContext, mData);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder(mInflater.inflate(R.layout.item_class_more_recycleview, null));
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        ClassItem entity = data.get(position);
        // A null entry returns before any view is touched, so its holder keeps the previous item's
        // content.
        if (entity == null) {
            return;
        }
        Glide.with(context).load(entity.getCoverImgUrl()).apply(
                new RequestOptions()
                        .placeholder(R.drawable.img_default_dynamic)
        ).into(holder.img);

        // A null or empty type clears the sign, so a recycled row does not keep its old text.
        if (!TextUtils.isEmpty(entity.getType())) {
            holder.tv_sign.setText(ActionQueue.Companion.instance().getContent(entity.getType()));
        } else {
            holder.tv_sign.setText("");
        }
        holder.title.setText(entity.getName());

        // Only the first row shows the top spacer.
        if (position == 0) {
            holder.topview.setVisibility(View.VISIBLE);
        } else {
            holder.topview.setVisibility(View.GONE);
        }

        // The last row shows the bottom spacer instead of the hint divider, and all other rows
        // show the divider. With a single item, row 0 shows both the top and bottom spacers and no
        // divider.
        if (data.size() - 1 == position) {
            holder.bottomview.setVisibility(View.VISIBLE);
            holder.hintview.setVisibility(View.GONE);
        } else {
            holder.hintview.setVisibility(View.VISIBLE);
            holder.bottomview.setVisibility(View.GONE);

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView img;
        TextView title;
        TextView tv_sign;

        View topview, bottomview, hintview;


        public MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
            topview = view.findViewById(R.id.topview);
            bottomview = view.findViewById(R.id.bottomview);
            hintview = view.findViewById(R.id.hintview);
            tv_sign = view.findViewById(R.id.tv_sign);


        }
    }
}
