/*
 * Binds HomeItem records to cards in a RecyclerView. It fills each card with a title, content text
 * and type label, where the content and label text come from the ActionQueue singleton's
 * getContent overloads: one takes the whole item and the other takes its type string. The cover is
 * loaded by Glide, and type "8" items use a different placeholder image.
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
import com.syvavo.bjbus.entity.HomeItem;
import com.syvavo.bjbus.ui.home.ActionQueue;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.List;

public class ClassChildAdapter extends MyBaseAdapterRecycleView<HomeItem, ClassChildAdapter.MyViewHolder> {


    public ClassChildAdapter(Context mContext, List<HomeItem> mData) {
        super(mContext, mData);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder(mInflater.inflate(R.layout.item_class_child, null));
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        HomeItem entity = data.get(position);
        // Null entries are skipped, leaving the recycled holder's old content in place.
        if (entity == null) {
            return;
        }
        holder.title.setText(entity.getName());
        holder.content.setText(ActionQueue.Companion.instance().getContent(entity));
        // TextUtils.isEmpty covers both null and empty types, and both clear the label, so stale
        // text from a recycled row does not remain.
        if (!TextUtils.isEmpty(entity.getType())) {
            holder.tvLable.setText(ActionQueue.Companion.instance().getContent(entity.getType()));
        } else {
            holder.tvLable.setText("");
        }
        // The constant is on the left so a null type simply takes the default-placeholder branch.
        if ("8".equals(entity.getType())) {
            Glide.with(context).load(entity.getCoverImgUrl()).apply(
                    new RequestOptions()
                            .placeholder(R.drawable.iv_break_img)
            ).into(holder.img);
        } else {
            Glide.with(context).load(entity.getCoverImgUrl()).apply(
                    new RequestOptions()
                            .placeholder(R.drawable.img_default_dynamic)
            ).into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        // The count is always the full data list size, including any null entries.
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView img;
        TextView title;
        TextView content;
        TextView tvLable;


        public MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            // The content view id comes from the com.plv.socket R class.
            content = view.findViewById(com.plv.socket.R.id.content);
            tvLable = view.findViewById(R.id.tvLable);


        }
    }
}
