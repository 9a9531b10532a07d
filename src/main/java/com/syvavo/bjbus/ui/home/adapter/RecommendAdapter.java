/*
 * Fills home recommendation cards from HomeItem entries: cover image, type label, title and
 * content text. The label and content strings are resolved through the ActionQueue singleton, the
 * first from the type string and the second from the whole item. The cover placeholder depends on
 * the type. Holder creation and binding are hooks that the base adapter drives with its own data
 * list and context.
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

public class RecommendAdapter extends MyBaseAdapterRecycleView<HomeItem,RecommendAdapter.MyViewHolder> {
    public RecommendAdapter(Context context, List<HomeItem> data) {
        super(context, data);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        View view = mInflater.inflate(R.layout.item_home_recomment,null);
        return new MyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        HomeItem item = data.get(position);
        if (item == null) {
            return;
        }
        // A null or empty type sets an empty label rather than skipping, which overwrites any text
        // left over from a recycled card.
        if (!TextUtils.isEmpty(item.getType())) {
            holder.label.setText(ActionQueue.Companion.instance().getContent(item.getType()));
        } else {
            holder.label.setText("");
        }
        // "8".equals(...) tolerates a null type. Only that exact value picks iv_break_img as the
        // placeholder, so a type of "08" would get img_default_dynamic.
        if ("8".equals(item.getType())) {
            Glide.with(context).load(item.getCoverImgUrl()).apply(new RequestOptions().placeholder(R.drawable.iv_break_img)).into(holder.img);
        }else{
            Glide.with(context).load(item.getCoverImgUrl()).apply(new RequestOptions().placeholder(R.drawable.img_default_dynamic)).into(holder.img);
        }
        holder.title.setText(item.getName());
        holder.content.setText(ActionQueue.Companion.instance().getContent(item));
    }

    class MyViewHolder  extends RecyclerView.ViewHolder{
        RoundedImageView img;
        TextView label;
        TextView title;
        TextView content;
        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            // The label field maps to the view with id tvLable, the same id that LiveChildAdapter
            // uses for its type label.
            label = itemView.findViewById(R.id.tvLable);
        }
    }
}
