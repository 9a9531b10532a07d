/*
 * Binds HomeItem entries into rows that show a cover image, a title, a type label and a content
 * line. Both the label and the content text come from the shared ActionQueue singleton: the label
 * from the item's type string, the content from the whole item. The base adapter owns the data
 * list and context and drives getViewHolder and onBindViewHolder_.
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

public class LiveChildAdapter extends MyBaseAdapterRecycleView<HomeItem,LiveChildAdapter.MyViewHolder> {
    public LiveChildAdapter(Context context, List<HomeItem> data) {
        super(context, data);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        View view = mInflater.inflate(R.layout.item_live_child,null);
        return new MyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        HomeItem item = data.get(position);
        if (item == null) {
            return;
        }
        holder.title.setText(item.getName());
        // A null or empty type clears the label explicitly, so a recycled row does not keep the
        // previous item's label.
        if (!TextUtils.isEmpty(item.getType())) {
            holder.tvLable.setText(ActionQueue.Companion.instance().getContent(item.getType()));
        } else {
            holder.tvLable.setText("");
        }
        // Only a type of exactly "8" switches to the iv_break_img placeholder, and every other
        // value, null included, uses the default one. Putting the literal first keeps a null type
        // from throwing.
        if ("8".equals(item.getType())) {
            Glide.with(context).load(item.getCoverImgUrl()).apply(new RequestOptions().placeholder(R.drawable.iv_break_img)).into(holder.img);
        }else{
            Glide.with(context).load(item.getCoverImgUrl()).apply(new RequestOptions().placeholder(R.drawable.img_default_dynamic)).into(holder.img);
        }
        holder.content.setText(ActionQueue.Companion.instance().getContent(item));
    }

    class MyViewHolder  extends RecyclerView.ViewHolder{
        RoundedImageView img;
        TextView title;
        TextView content;
        TextView tvLable;
        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            tvLable = itemView.findViewById(R.id.tvLable);
        }
    }
}
