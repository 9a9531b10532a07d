/*
 * Shows home-screen items as cards with a cover image, a title, a summary and a row of tags. The
 * base adapter supplies the inflater, the context and the data list. This class only builds the
 * view holder and fills it for one position.
 */
package com.syvavo.bjbus.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.HomeItem;
import com.syvavo.bjbus.view.LabelsView;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.ArrayList;
import java.util.List;

public class HomeTeacherAdapter extends MyBaseAdapterRecycleView<HomeItem,HomeTeacherAdapter.MyViewHolder> {
    public HomeTeacherAdapter(Context context, List<HomeItem> data) {
        super(context, data);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        // The view is inflated with no parent because getViewHolder receives none. The holder then
        // looks up its four child views once.
        View view = mInflater.inflate(R.layout.item_home_teacher,null);
        return new MyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        HomeItem item = data.get(position);
        if (item == null) {
            return;
        }
        // The tag row gets the same three fixed strings for every item, and nothing from HomeItem
        // feeds it.
        List<String> labels = new ArrayList<>();
        labels.add("安全");
        labels.add("科技");
        labels.add("融合");
        // The placeholder fills the image view while Glide loads this row's cover URL.
        Glide.with(context).load(item.getCoverImgUrl()).apply(new RequestOptions().placeholder(R.drawable.img_default_dynamic)).into(holder.img);
        holder.label.setLabels(labels);
        holder.title.setText(item.getName());
        holder.content.setText(item.getSummary());
    }

    /**
     * The holder caches the cover, tag row, title and summary views so that binding does not
     * search the view tree again.
     */
    class MyViewHolder  extends RecyclerView.ViewHolder{
        RoundedImageView img;
        LabelsView label;
        TextView title;
        TextView content;
        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            label = itemView.findViewById(R.id.labels);
        }
    }
}
