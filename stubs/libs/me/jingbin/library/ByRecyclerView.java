/* Stand-in for the ByRecyclerView library (me.jingbin.library): a RecyclerView with pull-to-refresh,
   load-more, header and footer views, an empty-state view and item clicks. */
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows the adapter it is given inside extra rows: the refresh header first,
 * then the header views, then the adapter's items (or the state view while the adapter is empty
 * and the state view is enabled), then the footer views, then the load-more footer.
 * {@link #getAdapter()} returns the adapter that was set, not the rows around it.
 */
public class ByRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        /** position is the item's position in the adapter that was set. */
        void onClick(View v, int position);
    }

    /** Pulled distance per unit of header growth. */
    private static final float DRAG_RATE = 2f;

    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private Adapter<ViewHolder> adapter;
    /** Each extra view gets a view type of its own, never reused. */
    private final SparseArray<View> extraViews = new SparseArray<>();
    private int lastExtraType = Integer.MIN_VALUE;
    private final List<Integer> headerTypes = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();
    private BaseRefreshHeader refreshHeader;
    private int refreshType;
    private BaseLoadMore loadMore;
    private int loadMoreType;
    private int stateType;
    private boolean stateViewEnabled;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean notFullScreenNoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;

    private OnRefreshListener refreshListener;
    private long refreshDelayMillis;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;

    /** Any change in the adapter ends a load-more and redraws all rows. */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            adapterChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            adapterChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            adapterChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            adapterChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            adapterChanged();
        }
    };

    public ByRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(wrapAdapter);
    }

    @Nullable
    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /** In a grid, every extra row spans all columns. */
    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter.isItem(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void setRefreshHeaderView(BaseRefreshHeader header) {
        refreshHeader = header;
        refreshType = addExtraView(header.getHeaderView());
        wrapAdapter.notifyDataSetChanged();
    }

    public void setLoadingMoreView(BaseLoadMore view) {
        loadMore = view;
        loadMoreType = addExtraView(view.getLoadMoreView());
        wrapAdapter.notifyDataSetChanged();
    }

    /** Load-more then waits until the rows fill the list and the user scrolls to the end. */
    public void setNotFullScreenNoLoadMore() {
        notFullScreenNoLoadMore = true;
    }

    /** The view shown in place of the items while the adapter is empty and it is enabled. */
    public void setStateView(View view) {
        stateType = addExtraView(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public void setStateViewEnabled(boolean enabled) {
        stateViewEnabled = enabled;
        wrapAdapter.notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerTypes.add(addExtraView(view));
        wrapAdapter.notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        for (int i = 0; i < headerTypes.size(); i++) {
            if (extraViews.get(headerTypes.get(i)) == view) {
                extraViews.remove(headerTypes.remove(i));
                wrapAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public int getHeaderViewCount() {
        return headerTypes.size();
    }

    public void addFooterView(View view) {
        footerTypes.add(addExtraView(view));
        wrapAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true opens the header and starts a refresh (the listener runs); false closes it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            if (refreshHeader != null) {
                refreshHeader.refreshing();
            }
            notifyRefresh();
        } else if (refreshHeader != null) {
            refreshHeader.refreshComplete();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener, 0);
    }

    /** The listener runs delayMillis after each refresh starts. */
    public void setOnRefreshListener(OnRefreshListener listener, long delayMillis) {
        refreshListener = listener;
        refreshDelayMillis = delayMillis;
        wrapAdapter.notifyDataSetChanged();
    }

    /** Whether the user may pull the list down to refresh. */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        wrapAdapter.notifyDataSetChanged();
    }

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        wrapAdapter.notifyDataSetChanged();
    }

    /** Whether reaching the end of the list loads the next page. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        wrapAdapter.notifyDataSetChanged();
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    private int addExtraView(View view) {
        int type = ++lastExtraType;
        extraViews.put(type, view);
        return type;
    }

    private void adapterChanged() {
        if (loadingMore) {
            loadingMore = false;
            loadMore.setLoading(false);
        }
        wrapAdapter.notifyDataSetChanged();
    }

    private void notifyRefresh() {
        final OnRefreshListener listener = refreshListener;
        if (listener == null) {
            return;
        }
        if (refreshDelayMillis > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onRefresh();
                }
            }, refreshDelayMillis);
        } else {
            listener.onRefresh();
        }
    }

    /** Pulling down at the top of the list opens the refresh header. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshHeader == null || !refreshEnabled || refreshListener == null || refreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (atTop() && (dy > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    refreshHeader.onMove(dy / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (e.getActionMasked() == MotionEvent.ACTION_UP
                        || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.releaseAction()) {
                        refreshing = true;
                        notifyRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** When the list comes to rest with its last row shown, the next page is asked for. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !wrapAdapter.showsLoadMore() || loadingMore || refreshing) {
            return;
        }
        if (getChildCount() == 0
                || getChildAdapterPosition(getChildAt(getChildCount() - 1)) < wrapAdapter.getItemCount() - 1) {
            return;
        }
        if (notFullScreenNoLoadMore && atTop()
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom()) {
            return;
        }
        loadingMore = true;
        loadMore.setLoading(true);
        loadMoreListener.onLoadMore();
    }

    /**
     * Whether the first row is shown from its top. (The scroll offset can't tell: it is estimated
     * from the shown rows, and the closed refresh header, 0 pixels tall, is not counted as shown.)
     */
    private boolean atTop() {
        return getChildCount() == 0
                || (getChildAdapterPosition(getChildAt(0)) == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    /** The rows around the adapter's items. */
    private final class WrapAdapter extends Adapter<ViewHolder> {

        /** The refresh header is a row only while the list can be pulled to refresh. */
        private boolean showsRefresh() {
            return refreshHeader != null && refreshEnabled && refreshListener != null;
        }

        private int itemStart() {
            return (showsRefresh() ? 1 : 0) + headerTypes.size();
        }

        private int adapterCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        private boolean showsState() {
            return stateViewEnabled && stateType != 0 && adapterCount() == 0;
        }

        private int middleCount() {
            return showsState() ? 1 : adapterCount();
        }

        boolean showsLoadMore() {
            return loadMore != null && loadMoreEnabled && loadMoreListener != null && adapterCount() > 0;
        }

        /** Whether the row at position shows one of the adapter's items. */
        boolean isItem(int position) {
            int local = position - itemStart();
            return !showsState() && local >= 0 && local < adapterCount();
        }

        @Override
        public int getItemCount() {
            return itemStart() + middleCount() + footerTypes.size() + (showsLoadMore() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (showsRefresh()) {
                if (position == 0) {
                    return refreshType;
                }
                position--;
            }
            if (position < headerTypes.size()) {
                return headerTypes.get(position);
            }
            position -= headerTypes.size();
            if (position < middleCount()) {
                return showsState() ? stateType : adapter.getItemViewType(position);
            }
            position -= middleCount();
            if (position < footerTypes.size()) {
                return footerTypes.get(position);
            }
            return loadMoreType;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View extra = extraViews.get(viewType);
            if (extra == null) {
                return adapter.createViewHolder(parent, viewType);
            }
            if (extra.getParent() instanceof ViewGroup) {
                ((ViewGroup) extra.getParent()).removeView(extra);
            }
            ViewHolder holder = new ViewHolder(extra) {
            };
            // Each extra view has one holder at a time: it is dropped when it leaves the list.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isItem(position)) {
                return;
            }
            adapter.bindViewHolder(holder, position - itemStart());
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int local = getChildAdapterPosition(v) - itemStart();
                        if (itemClickListener != null && local >= 0 && local < adapterCount()) {
                            itemClickListener.onClick(v, local);
                        }
                    }
                });
            }
        }
    }
}
