/*
 * Shows course chapters as collapsible rows, each with a nested list of its nodes backed by
 * CataLogItemAdapter. The open state (isopen) and the playing state (isStart) live on the data
 * beans themselves. setStatusOpen opens one chapter and closes the rest, setThisVideoPlay marks a
 * node as playing and opens its chapter, and setStatusStart clears every playing flag and
 * refreshes. A node click runs setStatusStart before forwarding to OnitemClick. setStatusOpen and
 * setThisVideoPlay do not refresh, so the caller must.
 */
package com.syvavo.bjbus.ui.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.CatalogueResult;
import com.syvavo.bjbus.view.ExRecycleView;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class CataLogAdapter extends RecyclerView.Adapter<CataLogAdapter.MyViewHolder> {

    /**
     * Null until setData; getItemCount treats null as empty.
     */
    private List<CatalogueResult.CourseChapterVoListBean> cataLogResults;

    private OnitemClick onitemClick;


    public void setData(List<CatalogueResult.CourseChapterVoListBean> cataLogResults) {
        // A null argument is ignored and the old list is kept. A non-null list is stored by
        // reference, without a refresh.
        if (cataLogResults == null) return;
        this.cataLogResults = cataLogResults;
    }

    public List<CatalogueResult.CourseChapterVoListBean> getData() {
        // Returns null for both a missing list and an empty one.
        if (cataLogResults != null && cataLogResults.size() != 0) {
            return cataLogResults;
        }
        return null;
    }

    /**
     * 设置某一项打开，其他的关闭
     *
     * @param position 项位置
     */
    public void setStatusOpen(int position) {
        // position must be in range. With 3 chapters, setStatusOpen(1) leaves isopen as 0, 1, 0.
        if (cataLogResults == null || cataLogResults.size() == 0) return;
        for (int j = 0; j < cataLogResults.size(); j++) {
            cataLogResults.get(j).setIsopen(0);
        }
        cataLogResults.get(position).setIsopen(1);
    }

    /**
     * 设置状态全部归0
     */
    public void setStatusStart() {
        // Needs a non-empty list, because getData returns null otherwise, and every chapter needs
        // a non-null node list. Sets isStart to 0 on every node of every chapter, then redraws.
        List<CatalogueResult.CourseChapterVoListBean> beans = getData();
        for (int i = 0, size = beans.size(); i < size; i++) {
            List<CatalogueResult.CourseChapterVoListBean.CourseNodeListBean> cataLogChileResult = beans.get(i).getCourseNodeList();
            for (int j = 0, size1 = cataLogChileResult.size(); j < size1; j++) {
                cataLogChileResult.get(j).setIsStart(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置正在播放中
     */
    public void setThisVideoPlay(String courseId, String courseNodeId) {
        // Also needs a non-empty list, and each chapter's courseId must be non-null, since equals
        // is called on it. Stops at the first chapter and node that match, setting that chapter
        // open and that node started. Other chapters keep their isopen, and older isStart flags
        // stay set; setStatusStart is what clears them.
        List<CatalogueResult.CourseChapterVoListBean> beans = getData();
        for (int i = 0, size = beans.size(); i < size; i++) {
            if (beans.get(i).getCourseId().equals(courseId)) {
                List<CatalogueResult.CourseChapterVoListBean.CourseNodeListBean> cataLogChileResult = beans.get(i).getCourseNodeList();
                for (int j = 0, size1 = cataLogChileResult.size(); j < size1; j++) {
                    CatalogueResult.CourseChapterVoListBean.CourseNodeListBean bean = cataLogChileResult.get(j);
                    if (bean.getResourcesCourseAppVO().getCourseNodeId().equals(courseNodeId)) {
                        beans.get(i).setIsopen(1);
                        bean.setIsStart(1);
                        return;
                    }
                }
            }
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog_item_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final CatalogueResult.CourseChapterVoListBean cataLogResult = cataLogResults.get(position);
        holder.headname.setText(cataLogResult.getName());
        // A new nested adapter is made on every bind, so a reused row shows this chapter's nodes.
        CataLogItemAdapter breakThroughItemAdapter = new CataLogItemAdapter(cataLogResult.getCourseNodeList());
        holder.recyclerView.setAdapter(breakThroughItemAdapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext()));
        holder.recyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int childposition) {
                //子项的位置
                final CatalogueResult.CourseChapterVoListBean.CourseNodeListBean cataLogChileResult = cataLogResult.getCourseNodeList().get(childposition);
                if (onitemClick != null) {
                    // Clears every playing flag and redraws before the callback runs. No lock
                    // check is made here.
                    setStatusStart();
                    onitemClick.OnitemClick(cataLogChileResult, position, childposition);
                }
            }
        });
        // isopen 0 collapses the row and 1 expands it. Other values leave the reused view's list
        // visibility and arrow as they were.
        if (cataLogResult.getIsopen() == 0) {
            holder.recyclerView.setVisibility(View.GONE);
            holder.ivarrows.setImageResource(R.drawable.ic_arrows_menu_down);
        } else if (cataLogResult.getIsopen() == 1) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.ivarrows.setImageResource(R.drawable.ic_arrows_menu_up);
        }
    }

    @Override
    public int getItemCount() {
        if (cataLogResults != null && cataLogResults.size() != 0) {
            return cataLogResults.size();
        } else {
            return 0;
        }
    }


    /**
     * Receives the clicked node, its chapter's position and the node's position inside that
     * chapter.
     */
    public interface OnitemClick {
        void OnitemClick(CatalogueResult.CourseChapterVoListBean.CourseNodeListBean cataLogChileResult, int parentposition, int childposition);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView headname;
        ExRecycleView recyclerView;
        RelativeLayout rlheader;
        ImageView ivarrows;

        public MyViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            headname = view.findViewById(R.id.header_name);
            rlheader = view.findViewById(R.id.rl_header);
            ivarrows = view.findViewById(R.id.iv_arrows);
        }
    }

}
