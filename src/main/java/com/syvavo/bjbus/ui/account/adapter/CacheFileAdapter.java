/*
 * Lists cached files in a RecyclerView, with one row per CacheFileResult showing its name and
 * size. The adapter keeps the list it is given and reads it on each bind, so rows reflect that
 * list's current contents.
 */
package com.syvavo.bjbus.ui.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.CacheFileResult;

import java.util.ArrayList;
import java.util.List;

public class CacheFileAdapter extends RecyclerView.Adapter<CacheFileAdapter.MyViewHolder> {

    private List<CacheFileResult> cache = new ArrayList<>();

    /**
     * Replaces the empty default list with the caller's list, so the caller and the adapter share
     * it.
     */
    public CacheFileAdapter(List<CacheFileResult> cache) {
        this.cache = cache;
    }

    @Override
    public CacheFileAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cache_file_data, parent, false);
        return new CacheFileAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CacheFileAdapter.MyViewHolder holder, int position) {
        // Both texts are read from the entry at this position each time a row is bound.
        holder.title.setText(cache.get(position).getVideoNmae());
        holder.size.setText(cache.get(position).getVideoSize());
    }

    @Override
    public int getItemCount() {
        return cache.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled once per inflated row and reused across binds.
         */
        TextView title, size;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            size = itemView.findViewById(R.id.tv_size);
        }
    }
}
