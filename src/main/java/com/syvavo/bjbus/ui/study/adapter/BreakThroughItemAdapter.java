/*
 * Lists one chapter's course nodes, giving nodes with refType 1 a video row and all others a file
 * row. Video rows show the name, a finish icon, a started marker, connector images and a lock
 * overlay. File rows show only the name. The node list is kept by reference as passed in.
 */
package com.syvavo.bjbus.ui.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.CatalogueResult;

import java.util.List;

public class BreakThroughItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CatalogueResult.CourseChapterVoListBean.CourseNodeListBean> cataLogResults;

    /**
     * Type codes from getItemViewType, which returns only these two values.
     */
    private static final int VIDEO = 1;
    private static final int FILE = 2;

    public BreakThroughItemAdapter(List<CatalogueResult.CourseChapterVoListBean.CourseNodeListBean> cataLogResults) {
        this.cataLogResults = cataLogResults;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because getItemViewType returns only VIDEO or FILE, one of these two branches is taken
        // for rows this adapter creates.
        if (viewType == VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_break_child_video_recycleview, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == FILE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog_recycleview, parent, false);
            return new FileViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //子项的信息
        CatalogueResult.CourseChapterVoListBean.CourseNodeListBean cataLogChileResult = cataLogResults.get(position);
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder holders = (VideoViewHolder) holder;
            holders.tvMessage.setText(cataLogChileResult.getName());
            // A video node's resourcesCourseAppVO must not be null, since it is read here. Only
            // progress exactly 100 shows the finish icon; 99 still shows the class icon.
            if (cataLogChileResult.getResourcesCourseAppVO().getStudyProgress() == 100) {
                holders.imgFinish.setImageResource(R.drawable.icon_finish);
            } else {
                holders.imgFinish.setImageResource(R.drawable.img_class_icon);
            }
            // isStart 0 hides the marker. isStart 1 shows it only when progress is not 0. Any
            // other isStart value leaves the marker as the reused view last had it.
            if (cataLogChileResult.getIsStart() == 0) {

                holders.imRecode.setVisibility(View.GONE);
            } else if (cataLogChileResult.getIsStart() == 1) {
                if (cataLogChileResult.getResourcesCourseAppVO().getStudyProgress() == 0) {

                    holders.imRecode.setVisibility(View.GONE);
                } else {

                    holders.imRecode.setVisibility(View.VISIBLE);
                }
            }
            // The last node hides its connector images. With 3 nodes, index 2 hides them and
            // indexes 0 and 1 show them.
            if (cataLogResults.size() - 1 == position) {
                holders.left.setVisibility(View.GONE);//最后一个
                holders.right.setVisibility(View.GONE);
            } else {
                holders.left.setVisibility(View.VISIBLE);
                holders.right.setVisibility(View.VISIBLE);
            }

            // Lock 0 hides the overlay; any other value shows it.
            if (cataLogChileResult.getLock() == 0) {
                holders.lin_lock.setVisibility(View.GONE);
            } else {
                holders.lin_lock.setVisibility(View.VISIBLE);
            }


        } else if (holder instanceof FileViewHolder) {
            FileViewHolder holders = (FileViewHolder) holder;
            holders.tvMessage.setText(cataLogChileResult.getName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // refType 1 maps to VIDEO; every other value, including 2, maps to FILE.
        if (cataLogResults.get(position).getRefType() == 1) {//1视频 2文件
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
        TextView tvMessage;
        ImageView imgFinish;
        ImageView left;
        ImageView right;
        TextView imRecode;
        LinearLayout lin_lock;


        public VideoViewHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tv_message);
            imgFinish = view.findViewById(R.id.img);
            left = view.findViewById(R.id.img_left);
            right = view.findViewById(R.id.img_right);
            imRecode = view.findViewById(R.id.img_flag);
            lin_lock = view.findViewById(R.id.lin_lock);

        }
    }

    /**
     * Only tvMessage is set when binding; ivFile and ivResult are looked up but not changed here.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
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
