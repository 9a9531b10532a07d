/*
 * Binds the nodes of one course chapter to a RecyclerView, choosing a video row or a file row for
 * each node by its ref type. For video rows it shows whether the node is the one now playing,
 * marks a finished node, and dims the title of any node that has progress or was already played;
 * file rows show only the name. The list passed to the constructor is kept as is, so its size and
 * order are exactly what the view shows.
 */
package com.syvavo.bjbus.ui.study.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.CatalogueResult;
import com.syvavo.bjbus.view.VoisePlayingIcon;

import java.util.List;

public class CataLogItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; a node whose
     * ref type is 1 gets VIDEO, every other value gets FILE.
     */
    private static final int VIDEO = 1;
    private static final int FILE = 2;

    /**
     * Nodes in display order; RecyclerView position n is element n here, read by both
     * getItemViewType and onBindViewHolder.
     */
    private final List<CatalogueResult.CourseChapterVoListBean.CourseNodeListBean> cataLogResults;


    public CataLogItemAdapter(List<CatalogueResult.CourseChapterVoListBean.CourseNodeListBean> cataLogResults) {
        this.cataLogResults = cataLogResults;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog_video_recycleview, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == FILE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog_recycleview, parent, false);
            return new FileViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CatalogueResult.CourseChapterVoListBean.CourseNodeListBean result = cataLogResults.get(position);

        if (holder instanceof VideoViewHolder) {

            VideoViewHolder viewHolder = (VideoViewHolder) holder;

            // Reset the title colour first: holders are recycled, so a colour dimmed for an
            // earlier node would otherwise carry over to this one.
            viewHolder.tvMessage.setText(result.getName());
            viewHolder.tvMessage.setTextColor(viewHolder.defaultTextColor);

            //判断是否播放视频

            if (result.getIsStart() == 0) {
                // isStart 0 means this is not the current node, so the playing animation is hidden
                // and the idle icon shown; the finish mark appears only when study progress is
                // exactly 100.
                viewHolder.ivResult.setVisibility(View.GONE);
                viewHolder.ivVideo.setImageResource(R.drawable.icon_un_play);

                //是否播放完毕

                if (result.getResourcesCourseAppVO().getStudyProgress() == 100) {

                    viewHolder.imgFinish.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgFinish.setVisibility(View.GONE);
                }
            } else if (result.getIsStart() == 1) {

                // isStart 1 marks the node now playing: it shows the play icon, starts the
                // animated indicator, dims the title and hides the finish mark even if progress is
                // 100.
                viewHolder.ivVideo.setImageResource(R.drawable.icon_play);

                viewHolder.ivResult.setVisibility(View.VISIBLE);

                viewHolder.ivResult.start();

                viewHolder.tvMessage.setTextColor(viewHolder.tvMessage.getContext().getResources().getColor(R.color.color_9D9D9D));

                viewHolder.imgFinish.setVisibility(View.GONE);

            }

            //进度判断是否已学习、变色：有学习进度的都暗色
            if (result.getResourcesCourseAppVO().getStudyProgress() != 0) {
                // Any nonzero progress dims the title; with zero progress, an isPlayed of 1 dims
                // it instead. For example, progress 0 with isPlayed 0 keeps the default colour,
                // unless isStart 1 already dimmed it above.
                viewHolder.tvMessage.setTextColor(viewHolder.tvMessage.getContext().getResources().getColor(R.color.color_9D9D9D));
            } else {
                if (result.getIsPlayed() == 1) {
                    viewHolder.tvMessage.setTextColor(viewHolder.tvMessage.getContext().getResources().getColor(R.color.color_9D9D9D));
                }
            }
        } else if (holder instanceof FileViewHolder) {

            FileViewHolder viewHolder = (FileViewHolder) holder;

            viewHolder.tvMessage.setText(result.getName());


        }

    }


    @Override
    public int getItemViewType(int position) {

        CatalogueResult.CourseChapterVoListBean.CourseNodeListBean result = cataLogResults.get(position);

        if (result.getRefType() == 1) {
            return VIDEO;
        } else {
            return FILE;
        }

    }


    @Override
    public int getItemCount() {
        return cataLogResults.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView ivVideo;
        TextView tvMessage;
        VoisePlayingIcon ivResult;
        ImageView imgFinish;
        /**
         * Colour the title had when inflated, read in the constructor before any bind can change
         * it, so onBindViewHolder can restore it on each rebind.
         */
        ColorStateList defaultTextColor;

        public VideoViewHolder(View view) {
            super(view);
            ivVideo = view.findViewById(R.id.iv_icon_video);
            tvMessage = view.findViewById(R.id.tv_message);
            ivResult = view.findViewById(R.id.iv_result);
            imgFinish = view.findViewById(R.id.img);
            defaultTextColor = tvMessage.getTextColors();
        }
    }


    class FileViewHolder extends RecyclerView.ViewHolder {

        /**
         * ivFile and ivResult are looked up here, but onBindViewHolder sets only tvMessage, so
         * these keep what the layout gives them.
         */
        ImageView ivFile;
        TextView tvMessage;
        ImageView ivResult;

        public FileViewHolder(View view) {
            super(view);
            ivFile = view.findViewById(R.id.iv_icon_file);
            tvMessage = view.findViewById(R.id.tv_message);
            ivResult = view.findViewById(R.id.iv_result);
        }
    }
}
