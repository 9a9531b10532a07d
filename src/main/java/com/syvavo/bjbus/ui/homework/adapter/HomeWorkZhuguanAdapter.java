/*
 * Shows each subjective question as a full card. The card holds the title, the answer text, an
 * answer image and an analysis image, and the analysis, check-point and review-opinion text.
 * Images come from the question's resource list, split by resource type and loaded with Glide.
 * Each image can be tapped to open JBrowseImgActivity on that single image. The base adapter
 * provides the context, inflater and data list and calls getViewHolder and onBindViewHolder_. The
 * only state carried between rows is what remains in the recycled holder's views.
 */
package com.syvavo.bjbus.ui.homework.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamQuestion;
import com.syvavo.bjbus.entity.HomeWorkRes;
import com.syvavo.bjbus.ui.homework.activity.JBrowseImgActivity;
import com.syvavo.bjbus.util.JMatrixUtil;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;
import com.syvavo.core.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkZhuguanAdapter extends MyBaseAdapterRecycleView<ExamQuestion, HomeWorkZhuguanAdapter.MyViewHolder> {
    ImgClick mCallBack;

    public HomeWorkZhuguanAdapter(Context context, List<ExamQuestion> data) {
        super(context, data);
    }

    public void onPicClick(ImgClick mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected MyViewHolder getViewHolder() {
        View view = mInflater.inflate(R.layout.item_work_zhuguan, null);
        return new MyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder_(MyViewHolder holder, int position) {
        ExamQuestion item = data.get(position);
        if (item == null) {
            return;
        }
        holder.title.setText(item.getTitle());
        holder.content.setText( item.getAnswer());
        if(item.getResourcesList() != null && !item.getResourcesList().isEmpty()) {

            // Both image views start hidden and are shown only when a matching resource is found,
            // so a recycled card never shows an image from an earlier question.
            holder.img.setVisibility(View.GONE);
            holder.analysisImg.setVisibility(View.GONE);
            // Resources are applied in list order. With two resources of the same type, the later
            // one's URL and click target replace the earlier one's, so each view ends up showing
            // the last match.
            for (HomeWorkRes homeWorkRes : item.getResourcesList()) {
                // type "0" goes to the answer image, any other type to the analysis image
                if(homeWorkRes.getType().equals("0")) {
                    holder.img.setVisibility(View.VISIBLE);
                    Glide.with(context).load(homeWorkRes.getResourcesPath()).apply(new RequestOptions()).into(holder.img);
                    // On a tap, the handler builds a one-item path list and a matching one-item
                    // bounds list, so the browser opens at index 0 on this image.
                    holder.img.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            List<Rect> rects = new ArrayList<>();
                            ArrayList<String> strings = new ArrayList<>();
                            // The bounds are read from the view at tap time, not at bind time, and
                            // are passed to the browser together with the image path.
                            rects.add(JMatrixUtil.getDrawableBoundsInView(holder.img));
                            strings.add(homeWorkRes.getResourcesPath());
                            JBrowseImgActivity.start(context, strings, 0, rects);

                        }
                    });
                }
                else {

                    // The analysis view gets the same handling. Each listener captures its own
                    // homeWorkRes, so the path it opens is the one loaded into that view.
                    holder.analysisImg.setVisibility(View.VISIBLE);
                    Glide.with(context).load(homeWorkRes.getResourcesPath()).apply(new RequestOptions()).into(holder.analysisImg);
                    holder.analysisImg.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            List<Rect> rects = new ArrayList<>();
                            ArrayList<String> strings = new ArrayList<>();
                            rects.add(JMatrixUtil.getDrawableBoundsInView(holder.analysisImg));
                            strings.add(homeWorkRes.getResourcesPath());
                            JBrowseImgActivity.start(context, strings, 0, rects);

                        }
                    });

                }
            }
        }
        else{
            // When there are no resources at all, both images stay hidden.
            holder.img.setVisibility(View.GONE);
            holder.analysisImg.setVisibility(View.GONE);
        }
       // The three text fields are set on every bind, whether or not the item has images.
       holder.tvAnalysis.setText( item.getTitleParse());
        holder.tvPoint.setText( item.getCheckPoint());
        holder.tvArgument.setText( item.getReviewOpinion());

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        ImageView img;
        ImageView analysisImg;
        TextView tvAnalysis;
        TextView tvPoint;
        TextView tvArgument;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            img = itemView.findViewById(R.id.img);
            analysisImg = itemView.findViewById(R.id.analysisImg);
            tvAnalysis = itemView.findViewById(R.id.tvAnalysis);
            tvPoint = itemView.findViewById(R.id.tvPoint);
            tvArgument = itemView.findViewById(R.id.tvArgument);
        }
    }

    public interface ImgClick {
        void addImage(int position);
    }
}
