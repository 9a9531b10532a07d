/* Stand-in for the ByRecyclerView library (me.jingbin.library): what a load-more footer does. */
package me.jingbin.library;

import android.view.View;

/**
 * A load-more footer: the list's last row, showing whether the next page is loading.
 */
public interface BaseLoadMore {
    /** The view shown as the last row. */
    View getLoadMoreView();

    /** Shows that the next page is loading (true) or that loading is over (false). */
    void setLoading(boolean loading);
}
