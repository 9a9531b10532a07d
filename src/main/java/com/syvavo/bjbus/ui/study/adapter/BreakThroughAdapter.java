/*
 * Shows chapters as numbered levels, one row per chapter, starting from "第1关". Each row holds a
 * nested list of the chapter's course nodes, backed by BreakThroughItemAdapter. A locked chapter
 * shows a lock overlay with its list hidden; an unlocked chapter opens or collapses according to
 * isopen. Clicks on nested nodes go to OnitemClick with the chapter and node positions. Rows come
 * from data, and views are inflated with mInflater, both inherited from the base class.
 */
package com.syvavo.bjbus.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.CatalogueResult;
import com.syvavo.bjbus.view.ExRecycleView;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class BreakThroughAdapter extends MyBaseAdapterRecycleView<CatalogueResult.CourseChapterVoListBean, BreakThroughAdapter.MyViewHolder> {

    /**
     * When this is null, clicks on nested nodes do nothing.
     */
    private OnitemClick onitemClick;

    public BreakThroughAdapter(Context mcontext, List<CatalogueResult.CourseChapterVoListBean> cataLogResults) {
        super(mcontext, cataLogResults);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        View view = mInflater.inflate(R.layout.item_break, null);
        return new MyViewHolder(view);
    }


    @Override
    protected void onBindViewHolder_(BreakThroughAdapter.MyViewHolder myViewHolder, final int position) {
        // A new nested adapter and click listener are made on every bind, so a reused row always
        // shows this chapter's nodes. The final locals let the listener see this chapter and its
        // position.
        final CatalogueResult.CourseChapterVoListBean cataLogResult = data.get(position);
        myViewHolder.headname.setText(cataLogResult.getName());
        final BreakThroughItemAdapter breakThroughItemAdapter = new BreakThroughItemAdapter(cataLogResult.getCourseNodeList());
        myViewHolder.recyclerView.setAdapter(breakThroughItemAdapter);
        breakThroughItemAdapter.notifyDataSetChanged();
        myViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(myViewHolder.recyclerView.getContext()));


        myViewHolder.recyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int childposition) {
                // Lock 1 on the chapter ignores every node click. A node's own lock is checked
                // only when a callback is set.
                if (cataLogResult.getLock() == 1) {
                    return;
                }
                //子项的位置
                final CatalogueResult.CourseChapterVoListBean.CourseNodeListBean cataLogChileResult = cataLogResult.getCourseNodeList().get(childposition);
                if (onitemClick != null) {
                    if (cataLogChileResult.getLock() == 1) {
                        return;
                    }
                    onitemClick.OnitemClick(cataLogChileResult, position, childposition);
                }
            }
        });

        // Three states: locked shows the overlay, hides the list and side images, and uses the
        // down arrow. Unlocked with isopen 0 looks the same but without the overlay. Unlocked with
        // any other isopen shows the list and side images with the up arrow.
        if (cataLogResult.getLock() == 1) {
            myViewHolder.linLock.setVisibility(View.VISIBLE);
            myViewHolder.recyclerView.setVisibility(View.GONE);
            myViewHolder.ivarrows.setImageResource(R.drawable.ic_arrows_menu_down);
            myViewHolder.left.setVisibility(View.GONE);
            myViewHolder.right.setVisibility(View.GONE);

        } else {
            myViewHolder.linLock.setVisibility(View.GONE);
            if (cataLogResult.getIsopen() == 0) {
                myViewHolder.recyclerView.setVisibility(View.GONE);
                myViewHolder.ivarrows.setImageResource(R.drawable.ic_arrows_menu_down);
                myViewHolder.left.setVisibility(View.GONE);
                myViewHolder.right.setVisibility(View.GONE);
            } else {
                myViewHolder.recyclerView.setVisibility(View.VISIBLE);
                myViewHolder.ivarrows.setImageResource(R.drawable.ic_arrows_menu_up);
                myViewHolder.left.setVisibility(View.VISIBLE);
                myViewHolder.right.setVisibility(View.VISIBLE);
            }
        }
        // The level number is 1-based: position 0 shows "第1关" and position 4 shows "第5关".
        myViewHolder.tvLevel.setText("第" + (position + 1) + "关");
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView headname;
        ExRecycleView recyclerView;
        RelativeLayout rlheader;
        ImageView ivarrows;
        ImageView left;
        ImageView right;
        TextView tvLevel;

        LinearLayout linLock;
        ImageView img_lock;


        /**
         * rlheader and img_lock are looked up here but are not used in binding.
         */
        public MyViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            headname = view.findViewById(R.id.header_name);
            rlheader = view.findViewById(R.id.rl_header);
            ivarrows = view.findViewById(R.id.iv_arrows);
            left = view.findViewById(R.id.img_left);
            right = view.findViewById(R.id.img_right);
            tvLevel = view.findViewById(R.id.tv_level);
            linLock = view.findViewById(R.id.lin_lock);
            img_lock = view.findViewById(R.id.img_lock);
        }
    }

    /**
     * Receives the clicked node, its chapter's position and the node's position inside that
     * chapter.
     */
    public interface OnitemClick {
        void OnitemClick(CatalogueResult.CourseChapterVoListBean.CourseNodeListBean cataLogChileResult, int parentposition, int childposition);
    }


}
