package com.syvavo.bjbus.ui.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.UserPic;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.List;

public class AddMinePicAdapter extends MyBaseAdapterRecycleView<UserPic, AddMinePicAdapter.MyViewHolder> {

    /**
     * Called with the tile's position and the number of photos that may still be added.
     */
    public interface AddImgClick {
        void AddImgClick(int postion,int integer);
    }

    /**
     * Must be set through onAddPicClick before the add tile can be clicked.
     */
    private AddImgClick mAddCallBack;


    public interface ImgClick {
        void LookImage(int postion, ImageView imageView);
    }

    /**
     * Must be set through onPicClick before a photo tile can be clicked.
     */
    ImgClick mCallBack;

    public AddMinePicAdapter(Context c, List<UserPic> mData) {
        super(c, mData);
    }

    /**
     * Removes only the first entry whose URL equals photoUrl, then redraws the whole list.
     */
    public void remove(String photoUrl) {
        for (int i = 0; i < data.size(); i++) {
            if (photoUrl.equals(data.get(i).getPhotoUrl())) {
                data.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later calls to remove change that same list.
     */
    public void refesh(List<UserPic> mData) {
        this.data = mData;
        notifyDataSetChanged();
    }

    public void onPicClick(ImgClick callBack) {
        mCallBack = callBack;
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new AddMinePicAdapter.MyViewHolder(mInflater
                .inflate(R.layout.item_add_mine_pic, null));
    }

    @Override
    protected void onBindViewHolder_(AddMinePicAdapter.MyViewHolder holder, int position) {
        String url = data.get(position).getPhotoUrl();
        UserPic userPic = data.get(position);
        holder.frame_check.setVisibility(View.GONE);
        if (position == data.size() - 1 && url.startsWith("drawable://")) {
            Glide.with(context).load(context.getDrawable(R.drawable.img_addpic_mine)).into(holder.imgGift);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, 4 entries (3 photos plus the add tile) gives 6 - 4 = 2.
                    mAddCallBack.AddImgClick(position,6-data.size());
                }
            });
        }else {
            // Status "0" and "2" each show the overlay with their own label, and any other status
            // keeps it hidden.
            if (userPic.getStatus().equals("0")){
                holder.frame_check.setVisibility(View.VISIBLE);
                holder.tvcheck.setText("审核中");
            }else if (userPic.getStatus().equals("2")){
                holder.frame_check.setVisibility(View.VISIBLE);
                holder.tvcheck.setText("未通过");
            }else {
                holder.frame_check.setVisibility(View.GONE);
            }
            if (null == holder.lastUrl) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_default_head);
                Glide.with(context).load(url).apply(options).into(holder.imgGift);
            } else if (holder.lastUrl.startsWith("drawable://")) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_default_head);
                Glide.with(context).load(url).apply(options).into(holder.imgGift);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(holder.imgGift.getDrawable());
                Glide.with(context).load(url).apply(options).into(holder.imgGift);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.LookImage(position, holder.imgGift);
                }
            });
        }

        // Saved on both branches so the next bind of this holder can choose its placeholder.
        holder.lastUrl = url;
    }

    public void onAddPicClick(AddMinePicAdapter.AddImgClick callBack) {
        mAddCallBack = callBack;
    }
    @Override
    public int getItemCount() {
        // With 7 entries only the first 6 are shown, so the seventh entry, the last, is left out.
        if(data.size() == 7){
            return 6;
        }else {
            return data.size();
        }

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {


        RoundedImageView imgGift;
        String lastUrl;
        FrameLayout frame_check;
        TextView tvcheck;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgGift = itemView.findViewById(R.id.add_image);
            frame_check = itemView.findViewById(R.id.frame_check);
            tvcheck = itemView.findViewById(R.id.tv_check);
        }
    }
}
