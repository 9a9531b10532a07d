package com.syvavo.bjbus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that keeps its own copy of the rows, with append, clear and replace, and item
 * clicks that report the row list and the position.
 */
public abstract class MyBaseAdapterRecycleView<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected LayoutInflater mInflater;
    public List<T> data = new ArrayList<>();
    private OnRecyclerViewItemClickListener<T> onItemClickListener;
    private OnRecyclerViewItemLongClickListener<T> onItemLongClickListener;

    public MyBaseAdapterRecycleView(Context context, List<T> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        if (data != null) {
            this.data.addAll(data);
        }
    }

    protected abstract VH getViewHolder();

    protected abstract void onBindViewHolder_(VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The bound position, not the holder's adapter position: inside an ExRecycleView the list's
        // positions also count its header rows. Rows are added only at the end, and every other
        // change rebinds them all, so the bound position stays current.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, data, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener == null) {
                return false;
            }
            onItemLongClickListener.onItemLongClick(v, data, position);
            return true;
        });
        onBindViewHolder_(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void append(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** Shows the list in place of the rows; a null list leaves them as they are. */
    public void appendAll(List<T> list) {
        if (list != null) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, List<T> data, int position);
    }

    public interface OnRecyclerViewItemLongClickListener<T> {
        void onItemLongClick(View view, List<T> data, int position);
    }
}
